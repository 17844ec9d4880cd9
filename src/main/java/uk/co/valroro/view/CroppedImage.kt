package uk.co.valroro.view

/**
 * The cropping image view, [CropImageView], under the name the immersive wall's rows use.
 */
typealias CroppedImage = CropImageView
