/*
 * Declares how one prepared statement is turned into several for a given context.
 */
package FendaLio;

public interface Resolver {
    public PreparedStatementInfo[] resolve(SqlContext context, PreparedStatementInfo stat) throws CdcException;
}
