package playback

import programs.RadioProgram

/** What a station radio is playing now: the current program. */
class PlaybackInfo(val program: RadioProgram)
