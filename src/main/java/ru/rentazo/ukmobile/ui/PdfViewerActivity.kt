/*
 * Shows the PDF named by the intent's Uri, lets the user draw a signature, stamps it onto the page
 * in view, saves the signed copy and hands it to PdfPostViewModel along with the task guid. The
 * sign button appears only after the viewer has loaded. Saving runs a fixed chain. First it
 * snapshots zoom, page and offsets from pdfView into fields. saveSignedPdf then writes the bitmap
 * to a PNG and records externalFile, and insertImageIntoPDF reads those fields to place the image
 * with PDFBox. The view model's LiveData drives the progress overlay and error toasts, and closes
 * the screen after a successful post.
 */
package ru.rentazo.ukmobile.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject

import java.io.File
import java.io.FileOutputStream

import ru.rentazo.ukmobile.UkApp
import ru.rentazo.ukmobile.databinding.ActivityPdfViewerBinding
import ru.rentazo.ukmobile.model.DataManager
import ru.rentazo.ukmobile.model.request.PostFileRequest
import ru.rentazo.ukmobile.ui.base.BaseViewModelFactory
import ru.rentazo.ukmobile.ui.base.Event
import ru.rentazo.ukmobile.ui.task.viewmodel.PdfPostViewModel

class PdfViewerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPdfViewerBinding
    private lateinit var signatureView: SignatureView

    private var uri: Uri? = null
    private var taskGuid: String? = null

    /**
     * Assigned in saveSignedPdf just before insertImageIntoPDF reads it, so insertImageIntoPDF
     * must only run after that write.
     */
    private lateinit var externalFile: File

    /**
     * Snapshot fields filled at save time, with offsets divided by zoom; a zoom of 0 leaves them
     * at their previous values.
     */
    private var zoom: Float = 0F
    private var currentPage = 0
    private var selectedPageYOffset = 0F
    private var offsetX = 0F
    private var offsetY = 0F

    private lateinit var pdfPostViewModel: PdfPostViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = BaseViewModelFactory(DataManager.sharedInstance())
        pdfPostViewModel = ViewModelProvider(this, viewModelFactory)[PdfPostViewModel::class.java]
        binding = ActivityPdfViewerBinding.inflate(layoutInflater)
        signatureView = SignatureView(this)

        uri = intent.data
        // The key contains a space and must match the sender's key exactly; a missing extra leaves
        // taskGuid null, and it is passed on as null.
        taskGuid = intent.getStringExtra("ARG_TASK GUID")

        // Showing the sign button only after load keeps getPageSize from being used before pages
        // exist.
        binding.pdfView.fromUri(uri).onLoad {
            binding.signButton.visibility = View.VISIBLE
        }.load()
        setContentView(binding.root)
        binding.signButton.setOnClickListener {
            // Показать панель рисования
            showSignatureDialog()
        }
        binding.pdfView.setMaxZoom(10F)

        configurePdfPostViewModel()
    }

    private fun configurePdfPostViewModel() {
        pdfPostViewModel.isProgressVisibleLiveData.observe(this, observerIsVisibleProgress)

        pdfPostViewModel.errMessageLiveData_2.observe(this, observerErrMsg)

        // Closes the screen only when the event yields true; null or false leave it open.
        val observerPostedPdf = Observer<Event<Boolean>> { isPosted ->
            if (isPosted.getContentIfNotHandled() == true) {
                finish()
            }
        }
        pdfPostViewModel.postedPdfEventLiveData.observe(this,observerPostedPdf )
    }

    /**
     * The sign button is hidden here so the view is not added twice, and the listeners set below
     * replace any set by an earlier call.
     */
    private fun showSignatureDialog() {
        // Добавляем область для рисования подписи
        binding.signatureLayout.addView(signatureView)
        // Установите обработчики событий для кнопок очистки и сохранения
        binding.saveButton.setOnClickListener {
            // Position and stamping happen before removal because saveSignedPdf reads the bitmap
            // from signatureView.
            fixSignPositionBySignatureLayoutCenterAfterMovingPdf()
            binding.signatureLayout.removeView(signatureView)
        }
        binding.clearButton.setOnClickListener {
            clearSign()
        }

        // Отображаем макет с кнопками
        binding.signatureLayout.visibility = View.VISIBLE
        binding.saveButton.visibility = View.VISIBLE
        binding.textTitleSignArea.visibility = View.VISIBLE
        binding.textSignInstructions.visibility = View.VISIBLE
        binding.signButton.visibility = View.GONE
        binding.clearButton.visibility = View.VISIBLE
    }

    private fun clearSign() {
        signatureView.clearSignature()
    }

    private fun saveSignedPdf() {
        // Преобразование битмапа подписи в файл и вставка на PDF
        val signatureBitmap = signatureView.getSignatureBitmap() // Битмап подписи

        try {
            // The same path is built twice, so externalFile names the PNG being written; for a Uri
            // ending in doc.pdf the file is signeddoc.pdf.png.
            val fileOutputStream =
                FileOutputStream(File(UkApp.getApp().filesDir, "signed${uri?.lastPathSegment}.png"))
                    .also {
                        externalFile =
                            File(UkApp.getApp().filesDir, "signed${uri?.lastPathSegment}.png")
                    }
            fileOutputStream.use {
                // A null bitmap writes nothing, leaving an empty file, and drawing the image from
                // it then fails.
                signatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
            // Inside the try, so any failure while stamping, including a null uri, ends in the
            // error toast.
            insertImageIntoPDF()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("Ошибка сохранения подписи")
        }
    }

    private fun fixSignPositionBySignatureLayoutCenterAfterMovingPdf() {
        zoom = binding.pdfView.zoom
        currentPage = binding.pdfView.currentPage
        // With zoom 0 the division is skipped but saving still proceeds with the old snapshot.
        if (zoom != 0F) {
            offsetX = binding.pdfView.currentXOffset / zoom
            offsetY = binding.pdfView.currentYOffset / zoom
            if (currentPage == 0) {
                selectedPageYOffset = offsetY
            } else {
                // Смещение относительно текущей страницы: добавляем высоты предыдущих страниц
                var i = currentPage
                // Example: currentPage 2, currentYOffset/zoom of -1700 and two preceding pages 800
                // high give -1700+800+800 = -100.
                var height = binding.pdfView.currentYOffset / zoom
                while (i > 0) {
                    height += binding.pdfView.getPageSize(i - 1).height
                    i--
                }
                selectedPageYOffset = height
            }
        }
        saveSignedPdf()
    }

    private fun insertImageIntoPDF() {
        // PDFBox needs its resources initialised before load; this runs on every save.
        PDFBoxResourceLoader.init(applicationContext)
        // The source PDF is read through the Uri, which names the file the download kept.
        val document = contentResolver.openInputStream(uri!!)!!.use { PDDocument.load(it) }
        try {

            val page: PDPage = document.getPage(currentPage)

            //высота страницы в пдф
            val pdfPageHeight = binding.pdfView.getPageSize(currentPage).height
            //поправока на зум страницы в пдф по высоте
            val pageZoomHeight = pdfPageHeight / (binding.pdfView.height / zoom)
            //ширина страницы в пдф
            val pdfPageWidth = binding.pdfView.getPageSize(currentPage).width
            //поправока на зум страницы в пдф по ширине
            val pageZoomWidth = pdfPageWidth / (binding.pdfView.width / zoom)

            // With a ratio of 1 on an 842x595 mediaBox, the image is 252.6 high and spans the full
            // 595 width.
            val imageHeight = page.mediaBox.height * 0.30f / pageZoomHeight

            val imageWidth = page.mediaBox.width / pageZoomWidth

            val yPageCoeff = page.mediaBox.height / (binding.pdfView.height / zoom)
            val xPageCoeff =page.mediaBox.width / (binding.pdfView.width / zoom)

            val selectedPageXOffset = offsetX * xPageCoeff
            // Centres the image on the page centre shifted by the scaled horizontal offset.
            val x = ((page.mediaBox.width / 2f) - selectedPageXOffset) / pageZoomWidth - imageWidth / 2

            val selectYOffset = selectedPageYOffset * yPageCoeff
            // PDF coordinates start at the bottom left, so the screen-based position is flipped
            // against the mediaBox height.
            val y = page.mediaBox.height - ( (page.mediaBox.height / 2f) - selectYOffset) /pageZoomHeight - imageHeight / 2

            // APPEND keeps the page's existing content, and resetContext wraps it so earlier
            // transforms do not move the image.
            val contentStream = PDPageContentStream(
                document, page, PDPageContentStream.AppendMode.APPEND, false,
                true
            )
            try {
                val image = PDImageXObject.createFromFile(
                    externalFile.path,
                    document
                )
                contentStream.drawImage(
                    image, x,
                    y, imageWidth, imageHeight
                )
            } finally {
                // Закрываем поток
                contentStream.close()
            }
            // Сохраняем измененный PDF
            val outputFile = File(UkApp.getApp().filesDir, "${uri?.lastPathSegment}_signed.pdf")
            // Saves to filesDir as the last path segment plus _signed.pdf, replacing any earlier
            // copy with that name.
            document.save(outputFile)
            showToast("Подписанный документ сохранен")
            binding.signatureLayout.visibility = View.GONE
            binding.saveButton.visibility = View.GONE
            binding.textTitleSignArea.visibility = View.GONE
            binding.textSignInstructions.visibility = View.GONE
            binding.clearButton.visibility = View.GONE
            // Parsing a bare path gives a Uri with no scheme, and PostFileRequest receives it in
            // that form.
            val localFileUri = Uri.parse(outputFile.path)
            requestPostSignedPdf(localFileUri)
        } finally {
            // Closed in finally so the document is released even when drawing or saving throws.
            document.close()
        }
    }

    private fun requestPostSignedPdf(
        fileUri: Uri
    ) {
        val postDocInfo = PostFileRequest(
            "task", taskGuid, fileUri
        )
        pdfPostViewModel.postSignedPdf(postDocInfo)
    }

    private fun showToast(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
    }

    private val observerIsVisibleProgress = Observer<Boolean> { isVisibleProgressBar ->
        if (isVisibleProgressBar != null) {
            // Null values leave the overlay as it is.
            lockLayout(isVisibleProgressBar)
        }
    }

    private val observerErrMsg = Observer<Event<String>> { errorText ->
        val error = errorText.getContentIfNotHandled()
        // A given event's text is shown at most once, since getContentIfNotHandled hands it out
        // only once.
        error?.let { showToast(error) }
    }
    private fun lockLayout(lock: Boolean) {
        binding.lockLo.cpb.visibility = if (lock) View.VISIBLE else View.GONE
    }
}
