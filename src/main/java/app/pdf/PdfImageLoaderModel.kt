/*
 * Pairs a PDF document controller with the Article2 image to be loaded.
 */
package app.pdf

import app.layout4.Article2
import app.pdfcache.PdfDocumentController

class PdfImageLoaderModel(val pdfDocumentController: PdfDocumentController, @JvmField val image: Article2)
