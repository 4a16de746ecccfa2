package FendaLio;

/** Paging rules of a result. */
public class PagingUtil {
  /** A positive row count limits the fetch. */
  public static boolean isLimitedFetch(int maxResultRows) {
    return maxResultRows > 0;
  }
}
