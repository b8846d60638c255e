// Stand-in for uCrop's multi-crop activity (type only).
package com.yalantis.ucrop

import androidx.appcompat.app.AppCompatActivity

class PictureMultiCuttingActivity : AppCompatActivity()
