package com.common.db.table;

/**
 * Common parent of the app's table helpers; they use no inherited member.
 */
public abstract class BaseTableSql {
}
