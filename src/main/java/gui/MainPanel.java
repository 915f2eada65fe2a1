/*
 * A Swing panel with two caption labels and two white value labels. One value label shows a
 * running count and the other shows a file name. The constructor publishes itself through the
 * static instance field, and changeFile updates both value labels on each call. The counter is
 * static, so every panel shares it.
 */
package gui;

import javax.swing.JPanel;

public class MainPanel extends JPanel 
{	
	/**
	 * Reassigned by every constructor call, so it points at the most recently built panel and
	 * stays null until one exists.
	 */
	public static MainPanel instance;  // instancja samej siebie
	/**
	 * Shared by all panels and never reset; changeFile shows its value and then increments it.
	 */
	private static int counter = 0;
	
	/**
	 * Creates new form MainPanel
	 */
	public MainPanel() 
	{
		// Set before initComponents runs, so the labels are still null until it returns.
		instance = this;
		initComponents();
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		number = new javax.swing.JLabel();
		currentFile = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();

		setBackground(new java.awt.Color(0, 204, 0));

		number.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
		number.setForeground(new java.awt.Color(255, 255, 255));
		number.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		number.setText("---");

		currentFile.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
		currentFile.setForeground(new java.awt.Color(255, 255, 255));
		currentFile.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		currentFile.setText("---");

		jLabel1.setForeground(new java.awt.Color(0, 102, 0));
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel1.setText("Liczba skopiowanych plików:");

		jLabel2.setForeground(new java.awt.Color(0, 102, 0));
		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel2.setText("Aktualnie kopiowany jest plik:");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// All four labels share one column with a preferred width of 268 pixels, and any of them
		// can stretch without limit.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(currentFile, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
								.addComponent(number, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
								.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
								.addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE))
								.addContainerGap())
				);
		// From top to bottom: caption, count, caption, file name; only the gap above the second
		// caption grows when the panel is taller.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1)
						.addGap(7, 7, 7)
						.addComponent(number)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
						.addComponent(jLabel2)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(currentFile)
						.addContainerGap())
				);
	}// </editor-fold>                        

	// Variables declaration - do not modify                     
	private javax.swing.JLabel currentFile;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel number;
	// End of variables declaration       
	
	public void changeFile(String currentFileName) 
	{
		this.currentFile.setText(currentFileName);
		// Post-increment shows the old value: the first call displays 0, the second 1, and so on.
		this.number.setText(""+(counter++));
	}
}
