// Stand-in for the extras that PlayerViewModel's second constructor argument carries; the view model reads none.
package t

class e2_2
