/*
 * Helpers for PDF handling and file metadata: build a cache-directory path for a named PDF, stream
 * downloaded bytes to that path and return a file URI, copy a PDF into the public Downloads folder
 * and announce it to the media scanner, and open a PDF in a viewer app or, failing that, a plain
 * view intent. getFileName resolves a display name for a URI, and the copy step uses it to name
 * the destination. getMimeType maps an extension to a MIME type and supplies the viewer intent's
 * type. All methods are static and share no state.
 */
package com.velrato.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import app.util.text.concat.ConcatBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUtils {
	public static final String TAG = "FileUtils";

	public static final String MIME_APPLICATION_OCTET_STREAM = "application/octet-stream";

	/**
	 * Replaces whitespace with underscores and removes dots.
	 */
	public static final String replaceChars(final String fileName) {
		// Whitespace becomes '_' first, then every dot is dropped, so "my file.v2" becomes
		// "my_filev2"; any extension in the input loses its dot too.
		return fileName.replaceAll("\\s", "_").replaceAll("\\.", "");
	}

	/**
	 *
	 * @param fileName name of the file without the extension
	 * @return absolute path where the file should be stored
	 */
	public static final String getAbsolutePDFFilePath(final Context context, final String fileName) {
		// Joins the app cache directory with the name plus ".pdf", so "statement" yields "<cache
		// dir>/statement.pdf".
		return new File(getPDFDirectory(context), getPDFFileName(fileName))
				.getAbsolutePath();
	}

	/**
	 *
	 * @param fileName name of the file without the extension, no whitespaces or special characters allowed
	 */
	public static String getPDFFileName(final String fileName) {
		return ConcatBuilder.concat(fileName, ".pdf");

	}

	/**
	 * @return directory at which the PDF files should be stored
	 */
	public static String getPDFDirectory(final Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	public static Uri getDownloadedUri(InputStream inputStream, String destinationPath) throws IOException {
		File newPdfFile = new File(destinationPath);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPdfFile);

			int oneChar;
			while ((oneChar = inputStream.read()) != -1) {
				fos.write(oneChar);
			}

			String fileFullPath = "file://" + destinationPath;
			return Uri.parse(fileFullPath);

		} catch (Exception e) {
			e.getMessage();
			DiagnosticLog.logError();
			if (newPdfFile.exists()) {
				newPdfFile.delete();
			}
			throw e;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	public static String getFileName(Context context, Uri uri) {
		String result = null;
		// For content URIs the provider's DISPLAY_NAME column is read from the first row; other
		// schemes go straight to the path fallback below.
		if (uri.getScheme().equals("content")) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (result == null) {
			result = uri.getLastPathSegment();
		}
		return result;
	}

	public static boolean isActivityForIntentAvailable(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity accepts the intent as a default-category match.
		return appList.size() > 0;
	}

	public static void openPDFApps(Context context, String pdfFullPath, String title) {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The intent carries the MIME type mapped from "pdf", so only handlers of that type
			// are offered.
			intent.setDataAndType(Uri.parse(pdfFullPath), FileUtils.getMimeType(".pdf"));
			Intent pdfIntent = Intent.createChooser(intent, title);

			// if no PDF app, then open through the browser
			if(!FileUtils.isActivityForIntentAvailable(context, intent)){
				// The typed intent has no handler, so a view intent with the URI and no type
				// replaces the chooser, letting any app that handles the URI open it.
				DiagnosticLog.logEvent();
				pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfFullPath));
			}
			// start the PDF app or browser
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_ACTIVITY_NEW_TASK, set just above, lets this start from a context that is not
			// an Activity.
			context.startActivity(pdfIntent);
		}catch (Exception e){
			DiagnosticLog.logError();
			// Any failure, including no activity for the fallback intent, ends here and shows a
			// long toast with the configured general error message or the bundled default.
			Toast.makeText(context, ConfigHelper.getErrorMessageOrDefault(context,
					ConfigHelper.ErrorKey.ERROR_GENERAL.key, context.getString(R.string.gen_error_app_critical)), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the whole file at path fileName into memory, writes it into the public Downloads
	 * folder under the display name resolved from uri, and asks the media scanner to index it.
	 * Returns the new File, or null when the read, the name check or the write fails. When
	 * external storage is not mounted, returns a File for fileName unchanged.
	 */
	public static File copyPDFToDownload(Context context, String fileName, Uri uri) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

			InputStream in;
			byte[] buff;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("File Name -- ").append(fileName);
				DiagnosticLog.logEvent();
				in = new FileInputStream(new File(fileName));
				int size = in.available();
				buff = new byte[size];
				in.read(buff);
				in.close();
			} catch (IOException ex) {
				ex.getMessage();
				DiagnosticLog.logError();
				return null;
			}

			String downloadsPath = downloads.getAbsolutePath().concat("/");
			String pdfName = FileUtils.getFileName(context, uri);
			StringBuilder sb = new StringBuilder();
			sb.append("pdf name -- ").append(pdfName);
			// The name comes from the URI, so it could contain "../" and resolve elsewhere; any
			// target outside Downloads is refused here.
			if (!isInsideDirectory(downloads, downloadsPath + pdfName)) {
				DiagnosticLog.logError();
				return null;
			}

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(downloadsPath + pdfName);
				out.write(buff);
				out.flush();
			} catch (FileNotFoundException ex) {
				ex.getMessage();
				return null;
			} catch (IOException ex) {
				ex.getMessage();
				return null;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException ex) {
					ex.getMessage();
				}
			}
			// The scan broadcast asks the media scanner to index the new file so it is listed with
			// other media.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadsPath + pdfName));
			context.sendBroadcast(intent);

			File pdf = new File(downloadsPath, pdfName);

			return pdf;


		}
		return new File(fileName);

	}


	/**
	 * Both paths are made canonical, which resolves "." and "..". The separator appended to the
	 * base keeps a sibling such as "Downloads2" from counting as inside "Downloads". Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File directory, String path) {
		try {
			String base = directory.getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Gets mime type from a file extension
	 *
	 * @param fileExtension the file extension e.g. ".png" "jpg"
	 * @return the mime type or an "application/octet-stream" if not found
	 */
	public static final String getMimeType(final String fileExtension) {
		String mimeType = MIME_APPLICATION_OCTET_STREAM;

		if (!TextUtils.isEmpty(fileExtension)) {
			// A leading dot is stripped and the rest lower-cased, so ".PDF" and "pdf" both look up
			// "pdf".
			String extension = fileExtension.startsWith(".") ? fileExtension.substring(1) : fileExtension;
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

			if (mime != null) {
				mimeType = mime;
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("File extension : %s mapped to %s", fileExtension, mimeType));
		DiagnosticLog.logEvent();

		return mimeType;
	}

}
