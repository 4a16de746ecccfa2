/*
 * Rewrites a SQL parse tree for Apache Phoenix while visiting it. visitTable drops the catalog and
 * an "ApachePhoenix" schema from table references. When alias rewrite is on, it also records
 * aliases and loads column metadata from the CatalogSource into tablesByName. visitList expands
 * table wildcards into visible columns, and visitColumn turns RowTimeStamp into
 * PHOENIX_ROW_TIMESTAMP(). visitCondition uses resolveColumn and resolveJoin to find date-typed
 * columns in comparisons and wraps the other operand through WireRequests helpers. Tables must be
 * visited before conditions for columns to resolve, and setContext must be called before any
 * metadata load.
 */
package FendaLio;

import java.util.HashMap;

public class PhoenixQueryRewriter extends SqlRewriteVisitor {

  /**
   * Tells which operand of a comparison is replaced: RIGHT replaces the right operand, LEFT the
   * left one, and NONE neither.
   */
  public enum JoinSide {
    LEFT, RIGHT, NONE
  }

  /**
   * Column metadata keyed by table reference name, filled by visitTable and visitList and read by
   * resolveColumn.
   */
  private final HashMap<String, ColumnIndex> tablesByName = new HashMap<String, ColumnIndex>();
  /**
   * Maps an alias to the table name it stands for.
   */
  private final HashMap<String, String> aliases = new HashMap<String, String>();

  private boolean aliasRewrite;
  private CatalogSource context;
  /**
   * Set by any visited statement with joins, and no method shown here clears it, so it stays true
   * for later visits by this instance.
   */
  private boolean keepPseudo;
  /**
   * The last table seen under alias rewrite, used for columns that carry no table of their own.
   */
  private String defaultTable;
  /**
   * Set only while the WHERE clause of a subquery is visited, so its columns resolve against that
   * subquery's table.
   */
  private String currentTable = null;

  @Override
  protected boolean visitStatement(SelectStatement e) throws Exception {
    if (e.hasJoins()) {
      keepPseudo = true;
    }
    return super.visitStatement(e);
  }

  @Override
  protected TableRef visitTable(TableRef ref) throws Exception {
    boolean useDefaultSchema = false;
    boolean doRewrite = false;

    // For example, catalog C with schema ApachePhoenix and table T becomes a reference with empty
    // catalog and schema. Any other schema is kept, and any non-empty catalog is cleared.
    if (StringUtil.isEqual(ref.getSchema(), "ApachePhoenix")) {
      useDefaultSchema = true;
    }
    if (!StringUtil.isEmpty(ref.getCatalog())) {
      doRewrite = true;
    }

    // the catalog and the ApachePhoenix schema are dropped from the reference
    if (doRewrite || useDefaultSchema) {
      ref = new TableRef(doRewrite ? "" : ref.getCatalog(), useDefaultSchema ? "" : ref.getSchema(), ref.getName(), ref.getAlias(), ref.getHints(), ref.getVersion(), ref.getSubquery(), ref.getSample(), ref.getPosition());
    }

    if (aliasRewrite && !ref.isDerived()) {
      String table = ref.getReferenceName();
      // An alias is recorded here only the first time it appears and only when it differs from the
      // table name, so an earlier mapping wins.
      if (ref.getAlias() != null && !aliases.containsKey(ref.getAlias()) && !StringUtil.isEqual(ref.getAlias(), table)) {
        aliases.put(ref.getAlias(), table);
      }
      if (aliases.containsKey(ref.getAlias())) {
        table = aliases.get(ref.getAlias());
      }
      if (!tablesByName.containsKey(table)) {
        // Metadata is loaded once per table name. The schema falls back to the context schema, and
        // to "ApachePhoenix" when both are empty.
        tablesByName.put(table, new ColumnIndex(context.getColumns(context.getCatalog(), !StringUtil.isEmpty(ref.getSchema()) ? ref.getSchema() : StringUtil.ifEmpty(context.getSchema(), "ApachePhoenix"), ref.getName())));
      }
      // The most recently visited table becomes the fallback for columns without a table.
      defaultTable = table;
    }

    return super.visitTable(ref);
  }

  @Override
  protected JoinClause visitJoin(JoinClause expression) throws Exception {
    TableRef ref = expression.getTable();
    if (ref != null) {
      if (ref.getSubquery() == null) {
        // Join aliases overwrite earlier entries, unlike visitTable. A subquery alias maps to the
        // table in the subquery's FROM clause. A table without an alias is not recorded.
        if (ref.getAlias() != null) aliases.put(ref.getAlias(), ref.getName());
      } else {
        aliases.put(ref.getAlias(), ref.getSubquery().getFromTable().getReferenceName());
      }
      if (ref.getSubquery() != null) {
        // Visiting the subquery's FROM table loads its metadata, so columns reached through the
        // subquery alias can be resolved.
        visitTable(ref.getSubquery().getFromTable());
      }
    }

    return super.visitJoin(expression);
  }

  @Override
  protected <T> ColumnList<T> visitList(ColumnList<T> list) throws Exception {
    ColumnList<T> ret = new ColumnList<T>();
    // Decides whether the caller gets the new list or the original list object unchanged.
    boolean replaced = false;

    for (T original : list) {
      T o = (T) visitNode(original);
      if (original != o) {
        replaced = true;
      }
      if (original instanceof WildcardColumn) {
        // A wildcard always counts as a change, even when it cannot be expanded.
        replaced = true;

        // expand table.* into the table's visible columns
        TableRef ref = ((WildcardColumn) original).getTable();
        // A derived table, or a wildcard with no table, is passed through as its visited node.
        if (ref != null && !ref.isDerived()) {
          ColumnIndex index = ExpressionUtil.loadColumns(context, ref);
          if (aliasRewrite) {
            if (!tablesByName.containsKey(ref.getName())) {
              tablesByName.put(ref.getName(), index);
            }
          }
          for (ColumnMeta cm : index.getColumns()) {
            // Columns marked IsPseudoColumn = "true" and hidden columns are left out. Each kept
            // column goes through visitColumn, so a RowTimeStamp column comes out as
            // PHOENIX_ROW_TIMESTAMP().
            if (!StringUtil.isEqual(cm.getProperty("IsPseudoColumn"), "true") && !cm.isHidden()) {
              Column col = new ColumnImpl(ref, cm.getName());
              col = visitColumn(col);
              if (col != null) {
                ret.add((T) col);
              }
            }
          }
        } else {
          ret.add(o);
        }
      } else if (o != null) {
        // A node that visits to null is dropped from the list.
        ret.add(o);
      }
    }

    return replaced ? ret : list;
  }

  @Override
  protected Column visitColumn(Column e) throws Exception {
    if (e instanceof ColumnImpl) {
      TableRef ref = e.getTable();
      // Without joins, a wildcard column is rebuilt with no table reference.
      if (!keepPseudo) {
        if (e instanceof WildcardColumn) {
          ref = null;
        }
      }
      // RowTimeStamp becomes the PHOENIX_ROW_TIMESTAMP() call with no table. Any other column
      // keeps its name and has its table passed through visitTable, which can also record aliases
      // and move defaultTable.
      boolean rowTimeStamp = StringUtil.isEqual(e.getName(), "RowTimeStamp");
      e = new ColumnImpl(rowTimeStamp ? null : ref == null ? null : visitTable(ref),
                rowTimeStamp ? "PHOENIX_ROW_TIMESTAMP()" : e.getName(), e.isQuoted(),
                e.getAlias(), e.getPosition());
    }
    return super.visitColumn(e);
  }

  @Override
  protected Condition visitCondition(Condition p) throws Exception {
    if (p instanceof Comparison) {
      ParseNode left = ((Comparison) p).getLeft();
      ParseNode right = ((Comparison) p).getRight();
      if (left instanceof ColumnImpl) {
        //left side is a column
        if (right instanceof TypedValue || right instanceof CompositeExpression || right instanceof SubqueryExpression || right instanceof ColumnImpl) {
          // resolveJoin decides which side, if any, is date-typed and must be wrapped.
          JoinResolution resolution = resolveJoin((ColumnImpl) left, right);
          if (resolution.side != JoinSide.NONE) {
            ParseNode replace = null;
            // A literal facing a date column is wrapped as a timestamp, and a composite expression
            // is wrapped as a timestamp array.
            if (right instanceof TypedValue) {
              replace = WireRequests.wrapToTimestamp(resolution.column, resolution.operand);
            } else if (right instanceof CompositeExpression) {
              replace = WireRequests.wrapTimestampArray(resolution.column, resolution.operand);
            } else if (right instanceof ColumnImpl) {
              replace = WireRequests.resolveJoinOperand(resolution);
            } else {
              SelectStatement subquery = ((SubqueryExpression) right).getQuery();
              // The subquery's FROM table is visited first, so its metadata is loaded before the
              // lookup below. A subquery without FROM gets a null index.
              if (subquery.getFromClause() != null) {
                visitTable(subquery.getFromTable());
              }
              ColumnIndex index = subquery.getFromClause() == null ? null : tablesByName.get(((SubqueryExpression) right).getQuery().getFromTable().getReferenceName());
              replace = WireRequests.rewriteUpsertKeys(resolution.column, (SubqueryExpression) right, index);
              subquery = ((SubqueryExpression) replace).getQuery();
              if (subquery.getWhere() != null) {
                try {
                  // Columns in the subquery's WHERE resolve against the subquery's table. The
                  // finally block clears currentTable even if visiting fails, so outer columns are
                  // unaffected.
                  currentTable = subquery.getFromTable().getReferenceName();
                  subquery.setWhere(visitCondition(subquery.getWhere()));
                } finally {
                  currentTable = null;
                }
              }
            }

            // RIGHT keeps the left column and swaps in the rewritten right operand. LEFT swaps in
            // the rewritten left side and keeps the right.
            if (resolution.side == JoinSide.RIGHT) {
              p = new Comparison(left, ((Comparison) p).getOperator(), replace);
            } else if (resolution.side == JoinSide.LEFT) {
              p = new Comparison(replace, ((Comparison) p).getOperator(), right);
            }
          }
        }
      } else if (right instanceof ColumnImpl && left instanceof TypedValue) {
        //the right side is a column
        ColumnMeta column = resolveColumn((ColumnImpl) right);
        // With a literal on the left and a column on the right, only a date-typed column causes
        // the literal to be wrapped as a timestamp.
        if (column != null && WireRequests.isDateType(column.getDataType())) {
          FunctionCall createTimestampFunction = WireRequests.wrapToTimestamp(column, left);
          p = new Comparison(createTimestampFunction, ((Comparison) p).getOperator(), right);
        }
      }
    }

    return super.visitCondition(p);
  }

  /**
   * Chooses the table in this order: currentTable, then the column's own non-derived table, then
   * defaultTable. An alias is then mapped to its table, so with a mapped to ORDERS, a.ID looks up
   * ID in the ORDERS metadata. The method returns null when there is no table, no loaded metadata
   * or no matching column.
   */
  private ColumnMeta resolveColumn(ColumnImpl col) throws CdcException {
    String table = null;
    if (currentTable != null) {
      table = currentTable;
    } else if (col.getTable() != null && !col.getTable().isDerived()) {
      table = col.getTable().getReferenceName();
    } else if (defaultTable != null) {
      table = defaultTable;
    }

    if (table != null) {
      if (aliases.containsKey(table)) {
        table = aliases.get(table);
      }

      ColumnIndex index = tablesByName.get(table);
      if (index != null) {
        int i = index.indexOf(col.getName(), col.isQuoted());
        if (i > -1) {
          return index.getColumn(i);
        }
      }
    }

    return null;
  }

  public void setContext(CatalogSource context) {
    this.context = context;
  }

  public void setAliasRewrite(boolean aliasRewrite) {
    this.aliasRewrite = aliasRewrite;
  }

  /**
   * The side stays NONE unless the left column resolves. With a column on the right, a side is
   * chosen only when both columns resolve with different data types: RIGHT if the left type is a
   * date type, otherwise LEFT if the right type is. For any other right operand, a date-typed left
   * column gives RIGHT.
   */
  private JoinResolution resolveJoin(ColumnImpl left, ParseNode right) throws CdcException {
    JoinResolution resolution = new JoinResolution(left);
    ColumnMeta leftColumn = resolveColumn(left);
    if (leftColumn == null) {
      resolution.side = JoinSide.NONE;
    } else {
      resolution.column = leftColumn;

      resolution.operand = right;
      if (right instanceof ColumnImpl) {
        ColumnMeta other = resolveColumn((ColumnImpl) right);
        if (other != null && (leftColumn.getDataType() != other.getDataType())) {
          resolution.operandColumn = other;
          if (WireRequests.isDateType(leftColumn.getDataType())) {
            resolution.side = JoinSide.RIGHT;
          } else if (WireRequests.isDateType(other.getDataType())) {
            resolution.side = JoinSide.LEFT;
          }
        }
      } else {
        if (WireRequests.isDateType(leftColumn.getDataType())) {
          resolution.side = JoinSide.RIGHT;
        }
      }
    }

    return resolution;
  }

  /**
   * Carries the result of resolveJoin: the chosen side, the left column node and its metadata, the
   * right operand, and the right column's metadata when its type differs.
   */
  public static class JoinResolution {
    public JoinSide side;
    public ColumnImpl ref;
    public ColumnMeta column;
    public ParseNode operand;
    public ColumnMeta operandColumn;

    public JoinResolution(ColumnImpl ref) {
      this.ref = ref;
      this.side = JoinSide.NONE;
    }
  }
}
