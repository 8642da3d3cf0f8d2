package openbook;

/**
 * Something that shows library issues and refreshes them when the library is reloaded or changes.
 */
public interface IssueRefresher {

    void refresh();
}
