// Stand-in for media3's decoder info (o5.p_2) under the second name the code uses: the same name as `name`.
package codec

class DecoderInfo(@JvmField val name: String) : o5.p_2(name)
