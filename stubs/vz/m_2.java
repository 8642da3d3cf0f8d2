// Stand-in for io.flutter.plugin.common.PluginRegistry.ActivityResultListener (Flutter embedding, not served by the registry): the shrunk build's name.
package vz;

import android.content.Intent;

public interface m_2 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
