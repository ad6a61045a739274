// Stand-in for media3's default extractors factory under the short name the code uses.
package z5

/**
 * Supplies no extractors, unlike media3's default factory.
 */
class l_2
