package com.oa.eastfirst.domain;

/**
 * One row of the task centre: the task's id, its icon, name and detail (resource ids), the points
 * it gives and the server's TaskInfo for it (null until the task list has loaded).
 */
public class TaskEntity {
	private int id;
	private int icon;
	/**
	 * icon, name and detail are resource ids, not text or images, so resolve them through the
	 * Context's resources.
	 */
	private int name;
	private int point;
	private int detail;
	/**
	 * Null until the task list has loaded, so check it before use.
	 */
	private TaskInfo info;

	public TaskEntity(int id, int icon, int name, int point, int detail, TaskInfo info) {
		this.id = id;
		this.icon = icon;
		this.name = name;
		this.point = point;
		this.detail = detail;
		this.info = info;
	}

	public int getId() {
		return id;
	}

	public int getIcon() {
		return icon;
	}

	public int getName() {
		return name;
	}

	public int getPoint() {
		return point;
	}

	public int getDetail() {
		return detail;
	}

	public TaskInfo getInfo() {
		return info;
	}
}
