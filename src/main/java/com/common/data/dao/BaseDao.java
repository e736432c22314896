package com.common.data.dao;

/**
 * Common parent of the app's DAOs; they use no inherited member.
 */
public abstract class BaseDao {
}
