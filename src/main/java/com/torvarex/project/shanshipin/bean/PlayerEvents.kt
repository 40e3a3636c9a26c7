package com.torvarex.project.shanshipin.bean

/** EventBus: pause the page's live/short video (page hidden, tab switched). */
class OnVideoPause

/** EventBus: another player starts; players in lists pause. */
class OnVideoPlayerPause

/** EventBus: second pause signal used by list video players (ComponentContainer, VideoListPlayerUtil). */
class OnVideoPlayerPause2

/** EventBus: the page is visible again; the live component resumes its channel. */
class OnVideoResume

/** EventBus: the tip-off (baoliao) video list pauses its player. */
class OnPauseBaoliaoViedeoList
