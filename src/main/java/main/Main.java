package main;

import gui.MainPanel;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Main 
{
	public static final int X = 18;
	public static final int Y = 41;
	public static int WIDTH = 130;    // szerokość (pixeli)
	public static int HEIGHT = 130;   // wysokość (pixeli)
	public static int maxPixels = 150000;  // ile pixeli może zawierać obrazek graniczny
	public static boolean onlyPng;         // czy bierzemy pod uwagę tylko pliki png
	public static String EXTRACTED_DIRECTORY = "#WYLUSKANE#/"; // nazwa katalogu wynikowego
	public static ArrayList<String> errorFileNamesList = new ArrayList<String>();   // lista plików, które spowodowały błąd
	private static MainPanel panel;

	public static void main(String[] args) 
	{	
		// zapytaj o to, ile ma zawierać pexeli obrazek wyjściwoy
		String input = JOptionPane.showInputDialog(new JOptionPane(), 
				"Bądź rozważny! W momencie gdy klikniesz OK wszystkie obrazki znalezione w\n" +
						"folderze i podfolderach tego pliku zostaną zeskalowane tak by zawierać\n" +
						"nie więcej niż N pikseli. Sugeruję popróbować najpierw na kopiach.\n" +
						"Np.: liczba 10000 odpowiada 100x100 pikselom. Każdy obrazek większy niż\n" +
						"100x100 straci na jakości i zostanie proporcjonalnie zeskalowany.\n\n" +
						"Podaj maksymalną liczbę pikseli", 1);
		// Any value below 1 exits before any file is touched.
		// Cancel or text that is not a number exits the same way.
		try {
			if (Integer.parseInt(input) < 1) System.exit(0);  // jeżeli użytkownik poda wartość < 1 to wtedy nic nei zrobimy
			else maxPixels = Integer.parseInt(input);
		} catch (NumberFormatException e) {
			System.exit(0);
		}
		int yesOrNo = JOptionPane.showConfirmDialog(new JOptionPane(), "Czy program ma brać pod uwagę tylko pliki z rozszerzeniem png?\n\n" 
				+ "Tak - reskaluj tylko pliki png\n" +
				"Nie - reskaluj zarówno png jak i jpg, bmp, gif" , "Typ plików", JOptionPane.YES_NO_OPTION);
		// The dialog returns 0 for Yes, 1 for No and -1 when closed, so closing it counts as Yes.
		if (yesOrNo > 0) onlyPng = false;
		else onlyPng = true;

		try {			
			// ustawienia GUI
			JFrame frame = new JFrame();
			frame.setTitle("Wyłuskiwacz obrazków");
			frame.setLocationByPlatform(true);
			panel = new MainPanel();
			frame.add(panel);
			frame.setSize(panel.getPreferredSize());
			frame.setVisible(true);


			// wyłuskiwanie danych
			extractData(new File(new File("").getAbsolutePath()));

			// skonczone
			if (errorFileNamesList.isEmpty()) 
				JOptionPane.showMessageDialog(new JOptionPane(), "OBRAZKI ZOSTAŁY ZESKALOWANE POMYŚLNIE !");
			else 
				JOptionPane.showMessageDialog(new JOptionPane(), "WYSTĄPIŁO " +  errorFileNamesList.size() + " BŁĘDÓW.\n" + "CZĘŚĆ PLIKÓW ZOSTAŁA ZESKALOWANA !");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new JOptionPane(), "Wystąpił błąd, wybacz mi." +
					"\nTreść błędu: " + e.getMessage() + "\n" + Main.convertStackToString(e.getStackTrace()));
		}
		System.exit(0);
	}

	/**
	 * Depth-first walk that visits every regular file under the given directory and its
	 * subdirectories.
	 */
	private static void extractData(File file) throws FileNotFoundException, IOException 
	{				
		// wyluskiwanie danych
		if (file.isDirectory()) 
		{
			File[] files = file.listFiles();
			// Katalog, którego nie da się odczytać, liczy się jako błąd, a przechodzenie trwa dalej.
			if (files == null) errorFileNamesList.add(file.getName());
			else for (File fileInside : files)
			{
				extractData(fileInside);
			}	   
		} else {	
			extractImageFrom(file);
		}
	}

	/**  Czyta obrazek z pliku, skaluje go i zapisuje z powrotem do tego samego pliku */
	private static void extractImageFrom(File file) 
	{
		try {
			// Only the name of this path is used, as the panel label. The image is written back to
			// the source file.
			File outputFile = new File(EXTRACTED_DIRECTORY + file.getName()); 
			String fileName = file.getName();
			// Text after the last dot. A name with no dot gives the whole name, e.g. "README".
			// "photo.PNG" gives "PNG", which isImage lowercases.
			String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());  // element po ostatniej kropce to rozszerzenie pliku
			if (isImage(extension)) {
				MainPanel.instance.changeFile(outputFile.getName());
				BufferedImage bufferedImage = ImageIO.read(file);  // odczytaj go
				BufferedImage scaledImage = getScaledImage(bufferedImage);   // zeskaluj go
				// Overwrites the original in place, with the extension as the format name.
				// Images under the limit are left untouched.
				if (scaledImage != bufferedImage) ImageIO.write(scaledImage, extension, file);  // zapisz go z powrotem
			}
		} catch (Exception e) {
			// Only the bare name is kept, so equal names from different folders look the same. The
			// walk then continues.
			errorFileNamesList.add(file.getName());
			System.err.println("AN ERROR = " + e.getMessage());
		}       
	}

	/** Przeskalowuje obrazek */
	private static BufferedImage resizeImage(BufferedImage originalImage, int sizeX, int sizeY) 
	{
		// Same kind as the original: its colour model, palette and raster layout.
		BufferedImage resizedImage = new BufferedImage(originalImage.getColorModel(),
				originalImage.getRaster().createCompatibleWritableRaster(sizeX, sizeY), originalImage.isAlphaPremultiplied(), null);
		Graphics2D g = resizedImage.createGraphics();
		g.drawImage(originalImage, 0, 0, sizeX, sizeY, null);
		g.dispose();  
		return resizedImage;
	} 

	/** Zwraca skalowany obrazek wcześniej czytany z dysku. 
	 * Jeżeli obrazek będzie zawierał więcej niż X pixeli zostanie proporcjonalnie zmniejszony do X. */
	private static BufferedImage getScaledImage(BufferedImage bufferedImage) 
	{    
		int w = bufferedImage.getWidth();   // szerokość obrazka
		int h = bufferedImage.getHeight();  // wysokość obrazka
		int currentPixels = w * h;       // obecna liczba pixeli

		if (currentPixels > maxPixels) {  // jeżeli liczba pixeli obecnego obrazka jest mniejsza to nie skaluj
			int nW = w, nH = h;             // wymiary wynikowego obrazka
			// Dividing both sides by the square root keeps the proportions. For example, 1000x800
			// is 800000 px, the ratio is 5.33, the root is 2.309, giving 433x346 = 149818 px.
			// Truncation keeps the result at or below the limit.
			double PxToRem = (double)currentPixels/maxPixels;  // o ile razy musimy pomniejszyć obrazek    

			double sqRt = Math.sqrt(PxToRem);
			nW = (int)(nW / sqRt);
			// A very elongated image can truncate to 0, which makes the resize throw. With a limit
			// of 1, a 100x1 image becomes 10x0.
			nH = (int)(nH / sqRt);

			return resizeImage(bufferedImage, nW, nH);
		} else {
			return bufferedImage;
		}
	}   

	/** Zwraca stos wywołań w postaci Stringa czyli takiego malutkiego komunikatu z komunikatami */
	public static String convertStackToString(StackTraceElement[] stackTrace) 
	{
		return convertStackToString(stackTrace.length, stackTrace);
	}

	/** Zwraca stos wywołań w postaci Stringa czyli takiego malutkiego komunikatu z komunikatami */
	public static String convertStackToString(int lines, StackTraceElement[] stackTrace) 
	{
		String errorString = "";
		for (int i=0; i<stackTrace.length && i < lines; ++i) {
			errorString += stackTrace[i];
			// no newline after the last element written
			if (!(i == stackTrace.length - 1 || i == lines - 1)) {
				errorString += "\n";
			}
		}
		return errorString;
	}  

	/** Sprawdza czy przekazane rozszerzenie pliku jest rozszerzeniem obrazka. */
	private static boolean isImage(String extension) 
	{
		extension = extension.toLowerCase();
		if (onlyPng) return extension.equals("png");  // tylko pliki png
		if (  extension.equals("png") || extension.equals("jpg") ||
				extension.equals("jpeg") || extension.equals("bmp") ||
				extension.equals("gif")  ) {
			return true;
		} else {
			return false;
		}
	}
}
