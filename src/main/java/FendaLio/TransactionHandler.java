package FendaLio;

/**
 * Manages transactional queries.
 */
public interface TransactionHandler
{
	/**
	 * Commit the transaction.
	 * @throws Exception
	 */
	public void commit() throws Exception;
	/**
	 * Roll back the transaction.
	 * @throws Exception
	 */
	public void rollback() throws Exception;
	/**
	 * Prepare for a transaction on the given table.
	 * @throws Exception
	 */
	public void prepare(TableRef table) throws Exception;
}
