// Stand-in for PictureSelector's activities (types only).
package com.luck.picture.lib

import androidx.appcompat.app.AppCompatActivity

open class PictureBaseActivity : AppCompatActivity()

class PictureSelectorActivity : PictureBaseActivity()
