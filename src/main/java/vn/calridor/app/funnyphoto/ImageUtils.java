/*
 * Static helpers for taking in, decoding and sharing photos. loadPickedImage is the entry point.
 * For a gallery pick it uses the intent's Uri. For a camera shot it reads a file back from the
 * same temp directory where putOutputUri creates output files. It then decodes a downsampled
 * bitmap and has PickedImage fill in its path. Orientation and scale helpers, simple alert dialogs
 * and a share chooser complete the set.
 */
package vn.calridor.app.funnyphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class ImageUtils {

	/**
	 * Passed as loadPickedImage's source; any value other than gallery or camera makes it return
	 * null.
	 */
	public static int SOURCE_GALLERY = 0, SOURCE_CAMERA = 1, SOURCE_UNKNOWN = 2;

	/**
	 * For 90 or 270 width and height are swapped before comparing. The result exceeds 1 only when
	 * the target is larger on both sides, and then it is the smaller ratio so the image still
	 * fits: 400x300 into 800x900 gives 2 and 3, so 2. Otherwise it stays 1.
	 */
	public static float calculateScale(Context context, int nAngle, Bitmap originalBitmap, 
			Uri imageUri, int orientation, int providedWidth, int providedHeight){
		float heightScale = (float)providedHeight/originalBitmap.getHeight();
		float widthScale = (float)providedWidth/originalBitmap.getWidth();

		if((nAngle == 90) || nAngle == 270){
			heightScale = (float)providedHeight/originalBitmap.getWidth();
			widthScale = (float)providedWidth/originalBitmap.getHeight();
		}
		float scale = 1.0f;
		if(heightScale > 1 && widthScale > 1){
			scale = heightScale;
			if(widthScale < heightScale){
				scale = widthScale;
			}
		}
		return scale;
	}

	public static float getImageOrientation(Bitmap originalBitmap, String photoPath) throws IOException{
		float nAngle = 0;
		if((photoPath != null) && (new File(photoPath).exists())){
			ExifInterface oldexif = new ExifInterface(photoPath);
			// Any other value, including -1 for a missing tag, falls through to the size check
			// below.
			int rotation = oldexif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch(rotation){
			case ExifInterface.ORIENTATION_NORMAL:
				return 0;
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		}
		// Without a usable EXIF value, a bitmap wider than tall gets 90 and any other gets 0.
		if(originalBitmap.getWidth() > originalBitmap.getHeight()){
			nAngle = 90;
		}
		return nAngle;
	}

	public static Bitmap decodeSampledBitmap(Context context, Uri imageUri, int providedWidth,
			int providedHeight) {
		Bitmap bitmap = null;
		try{
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The stream is opened a second time below because this bounds-only pass reads through
			// the first one.
			BitmapFactory.decodeStream(context.getContentResolver().openInputStream(imageUri), null, options);

			// Calculate inSampleSize
			int heightRatio = (int) Math.ceil((float)options.outHeight/providedHeight);
			int widthRatio = (int) Math.ceil((float)options.outWidth/providedWidth);
			// Sampling applies only when the image exceeds the target on both sides, and uses the
			// larger ratio: 4000x3000 into 1000x800 gives ceil(3.75)=4 and 4, so inSampleSize is
			// 4.
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio > widthRatio) {
					options.inSampleSize = heightRatio;    
				} else {
					options.inSampleSize = widthRatio;
				}
			}
			options.inJustDecodeBounds = false;
			
			bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(imageUri), null, options);
		
		}catch(Exception e){
			// Any failure, including a stream that cannot be opened, ends with a null bitmap
			// instead of an exception.
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * If the file cannot be created, the intent is left unchanged and null is returned.
	 */
	public static Uri putOutputUri(Intent intent){
		Uri outputUri = null;
		try{
			outputUri = Uri.fromFile(newImageFile());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		}catch(IOException e){
			e.printStackTrace();
		}
		return outputUri;
	}

	public static Uri findLatestPhoto(String cameraPath, PickedImage pickedImage){
		File f = new File(cameraPath);
		File[] files = f.listFiles();
		Comparator<File> comparator = new FileComparator();
		// Takes whichever file FileComparator sorts first and also stores its path in pickedImage;
		// files[0] is read unconditionally, so the directory must hold at least one file.
		Arrays.sort(files, comparator);
		pickedImage.path = files[0].getAbsolutePath();
		
		return Uri.fromFile(files[0]);
	}

	private static File newImageFile() throws IOException{//return new image file using for saving camera's photo
		return createImageFile();
	}	

	public static PickedImage loadPickedImage(Activity activity, Context context, Intent intent, Uri imageUri, int source, int providedWidth, int providedHeight){
		PickedImage pickedImage = new PickedImage();
		if(source == SOURCE_GALLERY){
			pickedImage.uri = intent.getData();
			pickedImage.bitmap = decodeSampledBitmap(context, pickedImage.uri, providedWidth, providedHeight);
			pickedImage.getImagePath(activity);
		}else if(source == SOURCE_CAMERA){
			// The camera branch ignores intent and imageUri and reads the file back from the temp
			// directory; bitmap is null if decoding failed.
			pickedImage.uri = ImageUtils.findLatestPhoto(MediaStorage.getTempDirectoryPath(), pickedImage);
			pickedImage.bitmap = decodeSampledBitmap(context, pickedImage.uri, providedWidth, providedHeight);
			pickedImage.getImagePath(activity);
		}else{
			pickedImage = null;
		}
		return pickedImage;
	}

	public static void showMessage(Context context, String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Clicking OK only closes the dialog, since EmptyDialogListener does nothing.
		builder.setNeutralButton(context.getResources().getString(R.string.LS_OK), new EmptyDialogListener());
		builder.show();
	}

	public static void showListDialog(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener callBack){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(items, callBack);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Returns false without starting anything when path is null; any exception is shown in a
	 * dialog and also gives false. The chooser uses request code 101.
	 */
	public static boolean shareImage(Activity activity, String path){
		boolean result = false;
		try{
			if(path != null){
		        Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("image/*");
		        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.LS_MAIL_SUBJECT));
		        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://store.example/apps/details?id=com.example.photoeditor");
		        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		        activity.startActivityForResult(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.LS_CHOOSE_ONE_TITLE)), 101);
		        result = true;
			}
		}catch(Exception e){
			showMessage(activity, activity.getResources().getString(R.string.LS_ERROR), e.getLocalizedMessage());
			result = false;
		}
		return result;
	}

	private static File createImageFile() throws IOException{//create a new temp image file in the storage directory
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";
		// createTempFile adds its own unique part between the prefix and ".jpg", so two calls
		// within the same second still get different files.
		File image = File.createTempFile(	imageFileName,  /* prefix */	".jpg",         /* suffix */	new File(MediaStorage.getTempDirectoryPath()) /* directory */); 
		return image;
	}
}
