/*
 * Mutable state the page start and end listeners share during parsing.
 */
package app.issue.parse;

import java.util.ArrayList;
import java.util.LinkedList;

import app.layout4.PageItem;

public final class ParseState {
	public LinkedList sections;
	public PageItem currentPage;
	public ArrayList pages;
}
