package listener;

/**
 * Told when a list row is clicked, with the row's adapter position (RecyclerView.NO_POSITION
 * while the row is not bound).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
