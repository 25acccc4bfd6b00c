/*
 * Node of a named tree with a child list, which stays null rather than empty until setChildren,
 * and a parent link. Setting children does not set their parents, so both sides must be linked
 * separately. getId returns the label.
 */
package com.quadania.bigbang.app.hey.service.model;

import java.util.List;

public class TreeNode {

	private String name = "";
	private String label = "";
	private String description = "";
	private List<TreeNode> children = null;
	private TreeNode parent = null;

	public TreeNode getParent() {
		return parent;
	}

	public void setParent(TreeNode parent) {
		this.parent = parent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public String getId() {
		return label;
	}

	/**
	 * The names from the first level down to this node, separated by spaces.
	 */
	public String getFullName() {
		// The root is left out of the path. For root→"A"→"B", B yields "A B" and A yields "A"; a
		// node with no parent yields just its own name.
		if (parent == null || parent.getParent() == null) {
			return name;
		}
		return parent.getFullName() + " " + name;
	}

}
