/*
 * Empty type serving as the upper bound on what converters may produce.
 */
package app.livestream.listener

interface Marker
