// Stand-in for compose ui's semantics node under the descriptive name the code uses: its layout node and id.
package semantics

/**
 * Holds only these two, while compose's semantics node also carries its configuration and
 * children.
 */
class SemanticsItem(@JvmField val layoutItem: layout.LayoutItem, @JvmField val id: Int)
