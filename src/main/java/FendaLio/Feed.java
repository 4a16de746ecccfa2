/*
 * Holds row, column, maximum-row and flag counters plus a FeedNode named "feed" made for each
 * instance, and exposes clone publicly through the superclass.
 */
package FendaLio;

public class Feed extends AbstractFeed {
    private int rowCount = 0;
    private int columnCount = 0;
    private int maxRows = 0;
    private int flags = 0;
    private FeedNode feedNode = null;

    public boolean ready = false;

    public Feed() {
        feedNode = new FeedNode();
        feedNode.setName("feed");
    }

    public FeedNode getFeedNode() {
        return feedNode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
