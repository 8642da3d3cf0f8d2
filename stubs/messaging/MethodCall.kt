// Stands in for Flutter's MethodCall (Flutter isn't served) under the name the tree gives it: the tree's own app.channel.MethodCall.
package messaging

typealias MethodCall = app.channel.MethodCall
