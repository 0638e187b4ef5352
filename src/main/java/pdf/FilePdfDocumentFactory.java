/*
 * Opens a PDF from a file by passing a read-only descriptor and the password to PdfiumCore; the
 * context argument is not used.
 */
package pdf;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePdfDocumentFactory implements PdfDocumentFactory {

    private File file;

    public FilePdfDocumentFactory(File file) {
        this.file = file;
    }

    @Override
    public PdfDocument openDocument(Context context, PdfiumCore pdfiumCore, String password) throws FileNotFoundException {
        // open throws FileNotFoundException when the file cannot be opened, as the interface
        // allows.
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return pdfiumCore.newDocument(fileDescriptor, password);
    }

}
