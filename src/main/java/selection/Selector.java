package selection;

/**
 * Picks among candidates by score.
 */
public final class Selector {
    private Selector() {
    }

    /** One candidate of a selection and its score; a higher score is better. */
    public static class Candidate {
        public final int score;

        public Candidate(int score) {
            this.score = score;
        }

        public static int compare(Candidate first, Candidate second) {
            return Integer.compare(first.score, second.score);
        }
    }
}
