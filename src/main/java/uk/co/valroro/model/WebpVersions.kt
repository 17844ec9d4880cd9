/*
 * Plain holder for one nullable ImageVersions, read through by WallGif.
 */
package uk.co.valroro.model

class WebpVersions(val versions: ImageVersions?)
