// Stand-in for media3's HTTP data source factory under the short name the code uses.
package f5

class m_2(kind: Int) {
    @JvmField var l = false
    @JvmField var n: String? = null
}
