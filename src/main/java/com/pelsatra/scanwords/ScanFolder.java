/*
 * Holds a folder record with fixed id and parent id, plus editable name, text, version and points.
 */
package com.pelsatra.scanwords;

public final class ScanFolder
{
	public final int id;
	public final int parent_id;
	public String name;
	public String description;
	public String icon;
	public int version;
	public boolean changed;
	public int points;
	public String key,purchased;
	
	public ScanFolder(int _id,int parent,int _version,int _points,String _name,String _desc,String _icon)
	{
		id=_id;
		parent_id=parent;
		name=_name;
		version=_version;
		description=_desc;
		icon=_icon;
		points=_points;
	}
	public String toString()
	{
		// Joins the fields with '|', writes a literal 0 before points, and leaves out key,
		// purchased and changed.
		return id+"|"+parent_id+"|"+name+"|"+description+"|"+icon+"|"+version+"|0|"+points;
	}
}
