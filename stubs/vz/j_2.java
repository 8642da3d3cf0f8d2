// Stand-in for the MethodChannel.Result the Flutter engine hands to a method-call handler (Flutter embedding, not served by the registry): the shrunk build's name; a k_2.d_2 result.
package vz;

public interface j_2 extends k_2.d_2 {
}
