package com.zaltavia.module_video.data

/** Item type of the video view models' refresh base; the lists themselves are posted as VideoData. */
class VideoBean
