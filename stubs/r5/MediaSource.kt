// Stand-in for media3's default media source factory under the short name the code uses.
package r5

/**
 * Keeps neither argument and builds no media sources, unlike media3's factory.
 */
class p_2(dataSourceFactory: t0.l_2, extractorsFactory: z5.l_2)
