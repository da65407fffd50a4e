package lib.image.loader

/** The image loader: Picasso's requests (`with`, `load`, `transform`, `into`) and transformations. */
typealias ImageRequestManager = com.squareup.picasso.Picasso

typealias BitmapTransformation = com.squareup.picasso.Transformation
