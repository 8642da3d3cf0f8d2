// Stand-in for a Compose lazy-list scroll state (compose foundation 1.7.6) under the name the code gives it: smoothScrollToItem sets the target item.
package e0;

public class ListScrollState extends g0_2 {
    public void smoothScrollToItem(int index) {
        targetIndex = index;
    }
}
