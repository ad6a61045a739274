// Stand-in for the list of a given capacity that the player builder makes, under the short name the code uses.
package aa

class d_2(capacity: Int) : ArrayList<Any?>(capacity)
