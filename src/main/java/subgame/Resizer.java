/*
 * Scales an image by reading its ARGB pixels into an array, sampling them into a resized array,
 * and building a new image from that.
 */
package subgame;

import javax.microedition.lcdui.Image;

public class Resizer
	{
	// scales the image by the factor (nearest pixel), alpha kept
	public static Image resizeImage(Image src, float factor)
		{
		int srcWidth=src.getWidth();
		int srcHeight=src.getHeight();
		// The cast truncates, so a factor of 0.5 on a 5-pixel width gives 2.
		int width=(int)(srcWidth*factor);
		int height=(int)(srcHeight*factor);
		int[] srcRgb=new int[srcWidth*srcHeight];
		src.getRGB(srcRgb,0,srcWidth,0,0,srcWidth,srcHeight);
		int[] rgb=new int[width*height];
		for (int y=0;y<height;y++)
			{
			for (int x=0;x<width;x++)
				{
				// Integer division picks each source pixel: scaling width 4 to 8, x=5 reads column
				// 5*4/8=2.
				rgb[y*width+x]=srcRgb[(y*srcHeight/height)*srcWidth+x*srcWidth/width];
				}
			}
		return Image.createRGBImage(rgb,width,height,true);
		}
	}
