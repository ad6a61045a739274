// Stand-in for media3's default data source factory under the short name the code uses.
package t0

import android.content.Context

/**
 * Keeps neither argument and creates no data sources, unlike media3's factory.
 */
class l_2(context: Context, baseFactory: f5.m_2)
