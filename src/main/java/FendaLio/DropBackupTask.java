/*
 * Base for table backup and restore: subclasses create and restore the backup, while
 * dropBackupTable removes the backup table in its own transaction. flags starts at 1. The drop
 * runs only while bit 2 is set and puts flags back to 1 after it succeeds, so a failed drop leaves
 * the bit set.
 */
package FendaLio;

/**
 * Provides an abstract table backup and restore operation.
 */
abstract class DropBackupTask {

	protected DbConnection connection ;
	protected EventLog listener;
	protected int flags;
	protected TableRef backupTable;
	
	// **********************************************************************************************
	// Fields.
	// **********************************************************************************************
	private boolean logged;
	// **********************************************************************************************
	// Constructors.
	// **********************************************************************************************
	/**
	 * Constructs a DropBackupTask.
	 * 
	 * @param connection
	 *            database connection
	 * @param listener
	 *            events listener
	 * @param logged
	 *            use logged options
	 */
	public DropBackupTask(DbConnection connection, boolean logged, EventLog listener) {
		super();
		this.connection = connection;
		this.listener = listener;
		this.logged = logged;
		this.flags = 1;
	}
	
	public abstract void createBackup(TableRef table) throws Exception;
	public abstract void restoreBackup(TableRef table) throws Exception;

	public void dropBackupTable(TableRef table) {
		
		
		if(!hasFlag(2))
			return;
		
		// Built from the first table passed in and then reused. The name gets a fixed suffix and
		// keeps the same catalog and schema.
		if (backupTable == null) {
			backupTable = buildBackupTable(table);
		}

		try {
			boolean oldAutocommit = connection.getAutoCommit();
			// Autocommit is read first and restored in finally, whether the drop commits or is
			// rolled back. A failure is rethrown to the outer catch, which only logs it when a
			// listener exists, so an Exception from the drop is not thrown to the caller.
			try {
				TableTransactions.beginTransaction(connection, true, logged, listener);
				TableTransactions.dropTable(connection,backupTable);
				TableTransactions.commit(connection, true, logged, listener);
			} catch (Exception e) {
				TableTransactions.rollback(connection, true, logged, listener);
				throw e;
			} finally {
				TableTransactions.setAutoCommit(connection, oldAutocommit);
			}
			flags = 1;
		} catch (Exception e) {
			if (listener != null){
				listener.log(2, LogCategories.TABLE_OPS.with(connection.getProductName()),
						"Unable to drop the backup table of '{0}'. Error: {1}", table.getFullName(), StringUtil.errorMessage(e));
			}
		}
	}
	
	/**
	 * Bitwise test: with flags 3, hasFlag(2) is true since 3 & 2 = 2; with flags 1 it is false.
	 */
	public boolean hasFlag(int flag){
		return (flag & flags)>0;
	}
	
	protected static TableRef buildBackupTable(TableRef table){
		return new TableRef(table.getCatalog(), table.getSchema(), table.getName()+"_acme_backup_table_");
	}
}
