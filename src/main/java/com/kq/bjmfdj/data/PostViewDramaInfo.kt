package com.kq.bjmfdj.data

/** Watched seconds of one drama episode. */
class PostViewDramaInfo {
    var id = 0
    var index = 0
    var duration = 0
}
