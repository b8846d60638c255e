// Stand-in for the fetch2 library's Download: one download, known by its id.
package com.tonyodev.fetch2

interface Download {
    val id: Int
}
