package com.ixvano.android.msg.sketch.selfiesticker

import com.ixvano.android.msg.sketch.SketchActivity

/**
 * The editor of a selfie sticker's picture (the intent has CAMERA_SELFIE_STICKER): the sketch
 * editor, whose result is the edited picture's path.
 */
class SelfieStickerActivity : SketchActivity()
