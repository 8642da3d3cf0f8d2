/*
 * Defines the actions that radio controls pass to RadioFragment.handleRadioAction. Most actions
 * are stateless singletons reached through INSTANCE. ProgressAction, SeekAction and SelectItem
 * each carry an int and are created with new. None of these classes override equals, so actions
 * compare by identity.
 */
package app.player;

public interface PlayerAction {

    final class PlayAction implements PlayerAction {

        public static final PlayAction INSTANCE = new PlayAction();

    }

    final class PauseAction implements PlayerAction {

        public static final PauseAction INSTANCE = new PauseAction();

    }

    final class StopAction implements PlayerAction {

        public static final StopAction INSTANCE = new StopAction();

    }

    final class NextAction implements PlayerAction {

        public static final NextAction INSTANCE = new NextAction();

    }

    final class PreviousAction implements PlayerAction {

        public static final PreviousAction INSTANCE = new PreviousAction();

    }

    final class RewindAction implements PlayerAction {

        public static final RewindAction INSTANCE = new RewindAction();

    }

    final class RepeatAction implements PlayerAction {

        public static final RepeatAction INSTANCE = new RepeatAction();
    }

    final class ProgressAction implements PlayerAction {

        /**
         * SeekBarListener fills this with the bar's progress times 1000, so progress 42 gives
         * 42000.
         */
        public final int position;

        public ProgressAction(int position) {
            this.position = position;
        }

    }

    final class ReloadAction implements PlayerAction {

        public static final ReloadAction INSTANCE = new ReloadAction();
    }

    final class ShuffleAction implements PlayerAction {

        public static final ShuffleAction INSTANCE = new ShuffleAction();
    }

    final class SeekAction implements PlayerAction {

        /**
         * Holds a position just as ProgressAction does, but as a separate class, so the two can be
         * told apart by type.
         */
        public final int position;

        public SeekAction(int position) {
            this.position = position;
        }
    }

    /**
     * An entry of the radio's contents was picked: play from that article on.
     */
    final class SelectItem implements PlayerAction {

        /**
         * Index of the chosen entry; nothing in this class checks its range.
         */
        public final int index;

        public SelectItem(int index) {
            this.index = index;
        }
    }

    // The names RadioFragment.handleRadioAction uses for the actions the controls send.
    /** Play button. */
    PlayerAction PlayPause = StopAction.INSTANCE;
    /** Next-article button. */
    PlayerAction SkipToNext = NextAction.INSTANCE;
    /** Previous-article button. */
    PlayerAction SkipToPrevious = RewindAction.INSTANCE;
    /** Forward 15 seconds. */
    PlayerAction SeekForward = PlayAction.INSTANCE;
    /** Back 15 seconds. */
    PlayerAction SeekBackward = ShuffleAction.INSTANCE;
    /** Playback speed button. */
    PlayerAction ChangeSpeed = ReloadAction.INSTANCE;
    /**
     * Interface fields are implicitly public, static and final. Each name here is the very
     * singleton it is assigned from, so Pause == PauseAction.INSTANCE and PlayPause is the
     * StopAction singleton.
     */
    PlayerAction Pause = PauseAction.INSTANCE;
    /** Next section (swipe). */
    PlayerAction NextItem = RepeatAction.INSTANCE;
    /** Previous section (swipe). */
    PlayerAction PreviousItem = PreviousAction.INSTANCE;
}
