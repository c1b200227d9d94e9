/*
 * Plain holder for an image's file name, path and index, all in public fields.
 */
package vn.calridor.app.funnyphoto;

public class PhotoInfo
{
	public String fileName;
	public String filePath;
	public int index;

}
