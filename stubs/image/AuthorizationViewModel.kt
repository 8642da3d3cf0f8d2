// Stand-in: Glide's engine Resource (com.bumptech.glide:glide, served) under the name the tree gives it, for resources of any type.
package image

typealias AuthorizationViewModel = com.bumptech.glide.load.engine.Resource<Any>
