package FendaLio;

/**
 * A named node of a feed.
 */
public class FeedNode {
    /**
     * The name is null until setName is called.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
