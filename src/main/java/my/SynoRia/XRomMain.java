/*
 * A Swing window that turns a mono 16-bit PCM WAV file into a MIDI system-exclusive (.syx) file
 * for one of six fixed sample slots, and joins up to six .syx files into one. Click handlers store
 * the user's choices in instance fields: the sample path and name, the destination address, length
 * and tag, and the six merge paths. The "Create Syx" and "Merge" handlers read those fields.
 * "Create Syx" needs both a destination and an accepted sample first, and on success it clears
 * them so the next conversion starts over. Everything runs on the Swing event thread, started from
 * main through EventQueue.invokeLater.
 */
package my.SynoRia;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * One frame holds all of the program's state, and its handlers share it through the fields below
 * without any locking, because every handler runs on the event thread.
 */
public class XRomMain extends JFrame {
    // VARIABLEN
    String samplepath = null;
	/**
	 * Set whenever a file is picked in the WAV chooser, even one that later fails the header
	 * checks. No conversion clears it, so it only feeds the suggested output name.
	 */
	String samplename = null;
	/**
	 * The destination tag appended to the suggested name. Null means no destination is chosen, and
	 * "Create Syx" refuses to run in that state.
	 */
	String dest_str = null;
	/**
	 * The full paths for the six merge slots, set or cleared by clicking the matching text field.
	 * Null marks an empty slot, and Merge skips it.
	 */
	String OpenPathname1 = null;
	String OpenPathname2 = null;
	String OpenPathname3 = null;
	String OpenPathname4 = null;
	String OpenPathname5 = null;
	String OpenPathname6 = null;
	/**
	 * The start address of the chosen slot, in samples. Each radio handler sets it together with
	 * block_length and dest_str.
	 */
	int block_address = 0;
	/**
	 * One less than the number of samples written for the slot. Input that runs short is padded
	 * with silence up to this count.
	 */
	int block_length = 0;

    // KONSTRUKTOR XROMMAIN
    public XRomMain() {
        // This must run before the filters are set, because it creates the two file choosers they
        // are installed on.
        initComponents();

		// ZENTRIEREN
        setLocationRelativeTo(null);

		// WAV UND SYX FILTER SETZEN
		WavFilter();
		SyxFilter();
    }

	// WAV FILTER
	public void WavFilter () {
		// Directories are also accepted so the user can browse through folders. The extension test
		// lowercases the name, so "A.WAV" passes.
		jFileChooserWav.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
			    return f.getName().toLowerCase().endsWith(".wav") || f.isDirectory();
            }
            public String getDescription() {
                return "Wave Files (*.wav)";
            }
        });
	}

	// SYX FILTER
	public void SyxFilter () {
		jFileChooserSyx.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
			    return f.getName().toLowerCase().endsWith(".syx") || f.isDirectory();
            }
            public String getDescription() {
                return "Sysex Files (*.syx)";
            }
        });
	}

	// .SYX ENDUNG ANHAENGEN
	public String SetFileExtension (String fn) {
		// The test is case-sensitive: "song.SYX" becomes "song.SYX.syx", while "song.syx" is
		// returned unchanged.
		if (fn.endsWith(".syx")) {
			return fn;
		} else {
			return (fn+".syx");
		}
	}

    /**
     * Builds every widget, wires each listener to its handler method, and lays out three titled
     * panels side by side with a row of clickable labels underneath.
     */
    private void initComponents() {
        jFileChooserWav = new JFileChooser();
        buttonGroup1 = new ButtonGroup();
        jFileChooserSyx = new JFileChooser();
        jRadioButton7 = new JRadioButton();
        jPanel1 = new JPanel();
        jRadioButton6 = new JRadioButton();
        jRadioButton5 = new JRadioButton();
        jRadioButton4 = new JRadioButton();
        jRadioButton3 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton1 = new JRadioButton();
        jLabel7 = new JLabel();
        jPanel2 = new JPanel();
        jButton2 = new JButton();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jPanel3 = new JPanel();
        jTextField1 = new JTextField();
        jTextField2 = new JTextField();
        jTextField3 = new JTextField();
        jTextField4 = new JTextField();
        jTextField5 = new JTextField();
        jTextField6 = new JTextField();
        jButton4 = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel8 = new JLabel();

        // This button joins the destination group but no layout ever adds it, so it never appears.
        // Selecting it from code deselects the six visible destination buttons, since a button
        // group allows only one selected member.
        buttonGroup1.add(jRadioButton7);
        jRadioButton7.setText("jRadioButton7");
        jRadioButton7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton7.setMargin(new Insets(0, 0, 0, 0));

        // Closing the window ends the JVM, just like the "close" label does.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("XRom Sample Converter");
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Destination", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 102, 0)));

        // Each destination button only updates block_address, block_length, dest_str and the
        // duration label. Nothing is written until "Create Syx" is pressed.
        buttonGroup1.add(jRadioButton6);
        jRadioButton6.setText("Ride");
        jRadioButton6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton6.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton6ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton5);
        jRadioButton5.setText("Crash");
        jRadioButton5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton5.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton5ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton4);
        jRadioButton4.setText("Rim");
        jRadioButton4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton4.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton4ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("Clap");
        jRadioButton3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton3.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton3ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("CH");
        jRadioButton2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("OH");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        jLabel7.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel7.setText("Select Destination");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jRadioButton5)
                        .add(jRadioButton1)
                        .add(jRadioButton3)
                        .add(jRadioButton4)
                        .add(jRadioButton6)
                        .add(jRadioButton2)
                        .add(jLabel7, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                    .add(jRadioButton1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jRadioButton2)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jRadioButton3)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jRadioButton4)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jRadioButton5)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jRadioButton6)
                    .addPreferredGap(LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                    .add(jLabel7)
                    .add(22, 22, 22))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "File", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(51, 102, 0)));

        jButton2.setText("Create Syx");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel2.setText("-");

        jButton1.setText("Open File");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel1.setText("Select Sample");

        jLabel5.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel5.setText("Input File:");

        jLabel6.setFont(new Font("Tahoma", Font.PLAIN, 10));
        jLabel6.setText("Output:");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jButton1, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                        .add(jLabel5)
                        .add(GroupLayout.TRAILING, jLabel1, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                        .add(GroupLayout.TRAILING, jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel6)
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
                    .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                    .add(jButton1)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel5)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel1)
                    .add(31, 31, 31)
                    .add(jButton2)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel6)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jLabel2)
                    .addContainerGap(36, Short.MAX_VALUE))
        );

        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Merger", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 102, 0)));

        // The merge fields are not typed into. A mouse click opens the .syx chooser, and the field
        // shows only the file name while the full path goes into the matching OpenPathname field.
        jTextField1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField1MouseClicked(evt);
            }
        });

        jTextField2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField2MouseClicked(evt);
            }
        });

        jTextField3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField3MouseClicked(evt);
            }
        });

        jTextField4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField4MouseClicked(evt);
            }
        });

        jTextField5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField5MouseClicked(evt);
            }
        });

        jTextField6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField6MouseClicked(evt);
            }
        });

        // Merge writes the files from every filled slot in slot order, from the top field down.
        jButton4.setText("Merge");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jTextField6, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .add(jTextField5, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .add(jTextField4, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .add(jTextField3, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .add(jTextField2, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .add(jTextField1, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .add(GroupLayout.TRAILING, jButton4, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                    .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                    .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(jButton4)
                    .addContainerGap(16, Short.MAX_VALUE))
        );

        jLabel3.setFont(new Font("Tahoma", Font.ITALIC, 11));
        jLabel3.setText("XRom Sample Converter V1.0");
        jLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel3MouseClicked(evt);
            }
        });

        jLabel4.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 11));
        jLabel4.setText("close");
        jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel4MouseClicked(evt);
            }
        });

        jLabel8.setFont(new Font("Tahoma", Font.ITALIC, 11));
        jLabel8.setText("about");
        jLabel8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel8MouseClicked(evt);
            }
        });

        // The three panels share one row, with the title, "about" and "close" labels on a row
        // below them. The gap before "about" stretches, which pushes the two links to the right
        // edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(layout.createSequentialGroup()
                                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel8)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel4)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel4)
                        .add(jLabel3)
                        .add(jLabel8))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The frame is not resizable, so it stays at the size pack computes from the preferred
        // sizes here.
        pack();
    }

	// 'ABOUT' MOUSECLICKED
    private void jLabel8MouseClicked(MouseEvent evt) {
        JOptionPane.showMessageDialog(this,"XRom Sample Converter V1.0.1\n(c) 2006 by J. Doe\nhttp://xrom-site.example","About XRom",JOptionPane.INFORMATION_MESSAGE);
    }

	// LABEL 'TITEL' MOUSECLICKED
    private void jLabel3MouseClicked(MouseEvent evt) {
    }

	// 'CLOSE' APP MOUSECLICKED
    private void jLabel4MouseClicked(MouseEvent evt) {
        // Ends the program at once; no state needs saving because every file is written and closed
        // inside its own handler.
        System.exit(0);
	}

	// 'MERGE' THE SYX FILES
	private void jButton4ActionPerformed(ActionEvent evt) {
		// Creates the target first and then appends each selected file byte for byte, so the
		// result is the slots' files in order with nothing added between them.
		File mergefile = null;
		File syxfile = null;

		// This suggests a name of only ".syx". SetFileExtension then adds ".syx" to any name the
		// user types without that ending.
		jFileChooserSyx.setSelectedFile(new File(".syx"));

		if (jFileChooserSyx.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// If the dialog is cancelled, mergefile stays null and the method does nothing,
			// leaving all slots as they were.
			mergefile = new File(SetFileExtension(jFileChooserSyx.getSelectedFile().getPath()));
		}
		if (mergefile != null) {
			// Opening the output stream creates or empties the target before any input is read.
			// With all six slots empty, the result is an empty file.
			try (FileOutputStream syxfile_output = new FileOutputStream(mergefile);
				DataOutputStream data_out = new DataOutputStream(syxfile_output)) {

				if (OpenPathname1 != null) {
					syxfile = new File(OpenPathname1);

					// These input streams are closed by hand after the copy, not by the
					// surrounding try.
					FileInputStream syxfile_input = new FileInputStream(syxfile);
					DataInputStream data_in = new DataInputStream(syxfile_input);

					// Exactly as many bytes are copied as the file's length at the moment of the
					// check. For a 1,280-byte file, that is 1,280 readByte and writeByte pairs.
					for (int i=0; i<syxfile.length(); i++) {
						data_out.writeByte(data_in.readByte());
					}
					data_in.close();
				}

				if (OpenPathname2 != null) {
					syxfile = new File(OpenPathname2);

					FileInputStream syxfile_input = new FileInputStream(syxfile);
					DataInputStream data_in = new DataInputStream(syxfile_input);

					for (int i=0; i<syxfile.length(); i++) {
						data_out.writeByte(data_in.readByte());
					}

					data_in.close();
				}

				if (OpenPathname3 != null) {
					syxfile = new File(OpenPathname3);

					FileInputStream syxfile_input = new FileInputStream(syxfile);
					DataInputStream data_in = new DataInputStream(syxfile_input);

					for (int i=0; i<syxfile.length(); i++) {
						data_out.writeByte(data_in.readByte());
					}
					data_in.close();
				}

				if (OpenPathname4 != null) {
					syxfile = new File(OpenPathname4);

					FileInputStream syxfile_input = new FileInputStream(syxfile);
					DataInputStream data_in = new DataInputStream(syxfile_input);

					for (int i=0; i<syxfile.length(); i++) {
						data_out.writeByte(data_in.readByte());
					}
					data_in.close();
				}


				if (OpenPathname5 != null) {
					syxfile = new File(OpenPathname5);

					FileInputStream syxfile_input = new FileInputStream(syxfile);
					DataInputStream data_in = new DataInputStream(syxfile_input);

					for (int i=0; i<syxfile.length(); i++) {
						data_out.writeByte(data_in.readByte());
					}
					data_in.close();
				}

				if (OpenPathname6 != null) {
					syxfile = new File(OpenPathname6);

					FileInputStream syxfile_input = new FileInputStream(syxfile);
					DataInputStream data_in = new DataInputStream(syxfile_input);

					for (int i=0; i<syxfile.length(); i++) {
						data_out.writeByte(data_in.readByte());
					}
					data_in.close();
				}

				syxfile_output.close();

				// The slots and their fields are cleared only after every copy has succeeded. An
				// exception jumps to the catch, which leaves them set so Merge can be run again.
				OpenPathname1 = null;
				OpenPathname2 = null;
				OpenPathname3 = null;
				OpenPathname4 = null;
				OpenPathname5 = null;
				OpenPathname6 = null;

				jTextField1.setText("");
				jTextField2.setText("");
				jTextField3.setText("");
				jTextField4.setText("");
				jTextField5.setText("");
				jTextField6.setText("");

			} catch (IOException e) {
				// A missing or unreadable slot file lands here, after the earlier slots have
				// already been written to the target.
				JOptionPane.showMessageDialog(null,"IO exception = " + e,"Error",JOptionPane.ERROR_MESSAGE);
			}
		}
	}

    private void jTextField6MouseClicked(MouseEvent evt) {
		jFileChooserSyx.setSelectedFile(new File(""));
		// Cancelling the chooser empties this slot, even if it held a file before, so a cancelled
		// click is a way to remove one file from the merge.
		if (jFileChooserSyx.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			jTextField6.setText(jFileChooserSyx.getSelectedFile().getName());
			OpenPathname6 = jFileChooserSyx.getSelectedFile().getPath();
		} else {
			jTextField6.setText(null);
			OpenPathname6=null;
        }
    }

    private void jTextField5MouseClicked(MouseEvent evt) {
		jFileChooserSyx.setSelectedFile(new File(""));
		if (jFileChooserSyx.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			jTextField5.setText(jFileChooserSyx.getSelectedFile().getName());
			OpenPathname5 = jFileChooserSyx.getSelectedFile().getPath();
		} else {
			jTextField5.setText(null);
			OpenPathname5=null;
		}
    }

    private void jTextField4MouseClicked(MouseEvent evt) {
		jFileChooserSyx.setSelectedFile(new File(""));
		if (jFileChooserSyx.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			jTextField4.setText(jFileChooserSyx.getSelectedFile().getName());
			OpenPathname4 = jFileChooserSyx.getSelectedFile().getPath();
		} else {
			jTextField4.setText(null);
			OpenPathname4=null;
        }
    }

    private void jTextField3MouseClicked(MouseEvent evt) {
		jFileChooserSyx.setSelectedFile(new File(""));
		if (jFileChooserSyx.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			jTextField3.setText(jFileChooserSyx.getSelectedFile().getName());
			OpenPathname3 = jFileChooserSyx.getSelectedFile().getPath();
		} else {
			jTextField3.setText(null);
			OpenPathname3=null;
        }
    }

    private void jTextField2MouseClicked(MouseEvent evt) {
		jFileChooserSyx.setSelectedFile(new File(""));
		if (jFileChooserSyx.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			jTextField2.setText(jFileChooserSyx.getSelectedFile().getName());
			OpenPathname2 = jFileChooserSyx.getSelectedFile().getPath();
		} else {
			jTextField2.setText(null);
			OpenPathname2=null;
        }
    }

    private void jTextField1MouseClicked(MouseEvent evt) {
		jFileChooserSyx.setSelectedFile(new File(""));
		if (jFileChooserSyx.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			jTextField1.setText(jFileChooserSyx.getSelectedFile().getName());
			OpenPathname1 = jFileChooserSyx.getSelectedFile().getPath();
		} else {
			jTextField1.setText(null);
			OpenPathname1=null;
        }
    }

    private void jRadioButton6ActionPerformed(ActionEvent evt) {
		// The six slots sit end to end in one address space. OH runs 0x00000–0x05fff, CH
		// 0x06000–0x07fff, CL 0x08000–0x0dfff, RM 0x0e000–0x0ffff, CR 0x10000–0x17fff and RD
		// 0x18000–0x1ffff. Changing one address or length means checking its neighbours.
		block_address=0x18000;
		block_length = 0x07fff;
		dest_str = "_RD";
		// The label shows the slot's length as a playing time. For example, 0x5fff + 1 = 24,576
		// samples, which at 44,100 samples per second gives the 557 ms shown for OH and Clap.
		jLabel7.setText("742ms @ 44.1 kHz");
    }

    private void jRadioButton5ActionPerformed(ActionEvent evt) {
		block_address=0x10000;
		block_length = 0x07fff;
		dest_str = "_CR";
		jLabel7.setText("742ms @ 44.1 kHz");
    }

    private void jRadioButton4ActionPerformed(ActionEvent evt) {
		block_address=0x0e000;
		block_length = 0x01fff;
		dest_str = "_RM";
		jLabel7.setText("182ms @ 44.1 kHz");
    }

    private void jRadioButton3ActionPerformed(ActionEvent evt) {
		block_address=0x08000;
		block_length = 0x05fff;
		dest_str = "_CL";
		jLabel7.setText("557ms @ 44.1 kHz");
    }

    private void jRadioButton2ActionPerformed(ActionEvent evt) {
		block_address=0x06000;
		block_length = 0x01fff;
		dest_str = "_CH";
		jLabel7.setText("182ms @ 44.1 kHz");
    }

    private void jRadioButton1ActionPerformed(ActionEvent evt) {
		// OH starts at address zero, so both address bytes in its first message header are 0x00.
		block_address=0x00000;
		block_length = 0x05fff;
		dest_str = "_OH";
		jLabel7.setText("557ms @ 44.1 kHz");
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
		// Destination is checked before sample, so with neither chosen only the destination error
		// appears.
		if (dest_str == null) {
			JOptionPane.showMessageDialog(null,"No Sample Destination Selected","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (samplepath == null) {
			JOptionPane.showMessageDialog(null,"No Input Sample Selected","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		File syxfile = null;
		File wavfile = new File(samplepath);

		// The size is kept as a double so the padding test below divides without integer
		// truncation.
		double wave_filesize = wavfile.length();

		// The suggested name is the sample name up to its first dot plus the destination tag:
		// "kick.wav" with Crash gives "kick_CR.syx", "a.b.wav" gives "a_CR.syx" and "kick" gives
		// "kick_CR.syx".
		jFileChooserSyx.setSelectedFile(new File(samplename.split("\\.",2)[0]+dest_str+".syx"));
		// If the save dialog is cancelled, syxfile stays null and nothing is written. The
		// destination and sample stay chosen.
		if (jFileChooserSyx.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
				syxfile = new File(SetFileExtension(jFileChooserSyx.getSelectedFile().getPath()));
				jLabel2.setText(jFileChooserSyx.getSelectedFile().getName());
		}
		if (syxfile != null) {
			// The output file is opened before the WAV, so it is created or emptied even if the
			// WAV cannot be opened.
			try (FileOutputStream syxfile_output = new FileOutputStream(syxfile);
				DataOutputStream data_out=new DataOutputStream(syxfile_output);
				FileInputStream wavfile_input = new FileInputStream(wavfile);
				DataInputStream data_in = new DataInputStream(wavfile_input)) {

				// SYSEX HEADER
		        data_out.writeByte(0xf0); //00
		        data_out.writeByte(0x03); //01
				data_out.writeByte(0x03); //02
				data_out.writeByte(0x09); //03
				// Each header ends with two address bytes. The first is the address shifted down
				// by 16. The second masks bits 8–15 and shifts by 9, which leaves bits 9–15 as a
				// value no greater than 0x7f. For example, 0x18000 gives 0x01 and 0x40, 0x0e000
				// gives 0x00 and 0x70, and 0x10000 gives 0x01 and 0x00.
				data_out.writeByte(block_address>>0x10); //04
				data_out.writeByte((block_address&0xff00)>>9); //05

				// SUCHT NACH BEGINN DER DATEN

				int HeaderLen=0;

				// The loop scans forward one byte at a time for the ASCII bytes "data" that start
				// the sample chunk, then skips that chunk's four-byte length. If the marker never
				// appears, readByte hits end of file and the EOFException goes to the catch below.
				while (true) { // READ WAVE HEADER
					if (data_in.readByte() == 0x64) { // 'd'
						if (data_in.readByte() == 0x61) { // 'a'
							if (data_in.readByte() == 0x74) { //'t'
								if (data_in.readByte() == 0x61) { //'a'
									// brauchen wir nicht
									data_in.readByte();
									data_in.readByte();
									data_in.readByte();
									data_in.readByte();
									// For a 44-byte header with no 0x64 byte in its first 36
									// bytes, HeaderLen reaches 36 before the match and ends at 49.
									HeaderLen += 13;
									break;
								}
							}
						}
					}
					// Only a non-matching pass increments the count, by one.
					HeaderLen++;
				}

				// Counts samples in the current message. Once it reaches 1024 a new message
				// begins, so each message carries 256 passes of five bytes, which is 1,280 data
				// bytes.
				int byte_ctr = 0;
				int message_address = block_address;
				// i counts samples, four per pass, and block_length is the sample count minus one.
				// 0x7fff gives 8192 passes, 32768 samples and 32 messages; 0x1fff gives 2048
				// passes, 8192 samples and 8 messages.
				for (int i=0; i<=block_length; i+=4) {
					int[] bytes = new int[4];
					int bytesign;

					// Once i reaches the number of samples the file holds, minus a margin of five,
					// the rest of the slot is filled with silence. With 1,000 data bytes, a file
					// size of 1,044 and HeaderLen 49, the limit is 492.5, so passes up to i = 492
					// read real samples and padding starts at i = 496.
					if (i >= ((wave_filesize-HeaderLen)/2)-5) {
					    bytes[0] = 0x00;
					    bytes[1] = 0x00;
					    bytes[2] = 0x00;
					    bytes[3] = 0x00;
					    // A sign byte of 0x78 sets the top bit of all four values, and with zero
					    // low bits each one rebuilds to 0x80. That is the offset-binary midpoint,
					    // which is zero in the signed input, so the padding is silence.
					    bytesign = 0x78;
					}
					else {
						bytesign = 0x00;
						for (int n=0; n<=3; n++) {
							// Each 16-bit little-endian sample is reduced to its high byte: the
							// low byte is read and dropped.
							data_in.readByte();
							bytes[n] = data_in.readByte();
							if (bytes[n]>=0x80) {
								bytes[n]=bytes[n]-0x80;
							} else {
								// readByte returns -128..127, and adding 0x80 maps that to 0..255.
								// For example, -1 becomes 127, 0 becomes 128 and 5 becomes 133.
								bytes[n]=bytes[n]+0x80;
							}

							// SIGN DATENGENERIERUNG
							bytesign += (bytes[n] & 0x80);
							bytesign = (bytesign >> 1);
							// Data bytes in a system-exclusive message must stay below 0x80, so
							// each value keeps its low seven bits here while its eighth bit
							// travels in the sign byte.
							bytes[n] = (bytes[n] & 0x7f);
						}
					}

					// Every pass writes five bytes, the sign byte first and then four seven-bit
					// values, for four samples.
					data_out.writeByte(bytesign);
					data_out.writeByte(bytes[0]);
					data_out.writeByte(bytes[1]);
					data_out.writeByte(bytes[2]);
					data_out.writeByte(bytes[3]);

					byte_ctr += 4;

					if (byte_ctr == 1024) {
						// A new header is written only when more samples follow. For length
						// 0x7fff, the last full message ends at i = 32764, which is not below
						// 32763, so the closing 0xf7 after the loop ends that message instead.
						if (i<block_length-4) {
							byte_ctr = 0;
							// 0xf7 ends the current system-exclusive message and 0xf0 opens the
							// next one, which starts with the same three bytes as the first
							// header.
							data_out.writeByte(0xf7); //00
							data_out.writeByte(0xf0); //01
							data_out.writeByte(0x03); //02
							data_out.writeByte(0x03); //03
							data_out.writeByte(0x09); //04
							// Each message carries 1024 sample bytes, so the next one starts 1024
							// further on. From 0x00000 the second message sends 0x00, 0x02.
							// block_address stays as chosen, so a failed write can be tried again.
							message_address=message_address + 1024;
							data_out.writeByte(message_address>>0x10); //05
							data_out.writeByte((message_address&0xff00)>>9); //06
						}
					}
				}

			    // This 0xf7 closes the last message. Without it the output would end inside an
			    // open system-exclusive message.
			    data_out.writeByte(0xf7); //00
		        syxfile_output.close();
				data_in.close();
				// block_address is cleared along with the other choices. The user must pick a
				// destination and a sample again before the next conversion; samplename is kept.
				block_address = 0;
				block_length = 0;
				dest_str = null;
				samplepath = null;
				// Selecting the hidden button clears the visible destination choice, so the window
				// matches the cleared dest_str.
				jRadioButton7.setSelected(true);
				jLabel1.setText("Select Sample");
				jLabel7.setText("Select Destination");
	        } catch (IOException e) {
				// On failure, the destination and sample stay chosen for another try. The output
				// file may already hold part of a message.
				JOptionPane.showMessageDialog(null,"IO exception = " + e,"Error",JOptionPane.ERROR_MESSAGE);
			}
		}
    }

    /**
     * Checks the WAV header at fixed offsets that assume the standard layout: "WAVE" at bytes
     * 8–11, format tag at 20, channel count at 22 and bits per sample at 34. Only the low byte of
     * each 16-bit field is compared.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
		if (jFileChooserWav.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The label, samplepath and samplename are set before the checks, so a rejected file's
		// name stays visible while samplepath is cleared to block "Create Syx".
		jLabel1.setText(jFileChooserWav.getSelectedFile().getName());
		samplepath = jFileChooserWav.getSelectedFile().getPath();
		samplename = jFileChooserWav.getSelectedFile().getName();

		File wavfile = new File(samplepath);

		try (FileInputStream wavfile_input = new FileInputStream(wavfile);
			DataInputStream data_in = new DataInputStream(wavfile_input)) {
			// Bytes 0–7 hold the RIFF tag and the chunk size, and neither is checked.
			for (int i = 0; i != 8; i++) {
				data_in.readByte();
			}
			// Because || short-circuits, reading stops at the first byte that differs from "WAVE".
			if (data_in.readByte() != 0x57 || data_in.readByte() != 0x41  ||data_in.readByte() != 0x56 || data_in.readByte() != 0x45) {
				JOptionPane.showMessageDialog(null,"No Valid Wave File","Error",JOptionPane.ERROR_MESSAGE);
				data_in.close();
				samplepath = null;
				return;
			}
			// This skips bytes 12–19, the format chunk's tag and length, to reach the format tag.
			for (int i = 0; i != 8; i++) {
				data_in.readByte();
			}
			// A format tag of 1 means uncompressed PCM.
			if (data_in.readByte() != 0x01) {
				JOptionPane.showMessageDialog(null,"File is not in PCM WAVE format!","Error",JOptionPane.ERROR_MESSAGE);
				data_in.close();
				samplepath = null;
				return;
			}
			data_in.readByte();
			// Offset 22 holds the low byte of the channel count, and 1 means mono.
			if (data_in.readByte() != 0x01) {
				JOptionPane.showMessageDialog(null,"Please select a MONO WAVE File!","Error",JOptionPane.ERROR_MESSAGE);
				data_in.close();
				samplepath = null;
				return;
			}
			// Offset 34 holds the low byte of the bits per sample; Create Syx reads 16-bit samples.
			for (int i = 0; i != 11; i++) {
				data_in.readByte();
			}
			// Only the low byte 0x10 is compared, so a file reporting 16 bits per sample passes.
			// The try-with-resources closes the stream on this early return.
			if (data_in.readByte() != 0x10) {
				JOptionPane.showMessageDialog(null,"Please select a 16 BIT WAVE File!","Error",JOptionPane.ERROR_MESSAGE);
				samplepath = null;
				return;
			}

			data_in.close();
			// The output label is reset so it no longer shows the file from the last conversion.
			jLabel2.setText("-");
		} catch (IOException e) {
			// A file too short for the header is refused like one without "WAVE".
			JOptionPane.showMessageDialog(null,"No Valid Wave File","Error",JOptionPane.ERROR_MESSAGE);
			// samplepath is cleared here too, so a file that fails to open or ends early leaves no
			// sample selected.
			samplepath = null;
		}
    }

    // MAIN
    public static void main(String args[]) {
        // The frame is built and shown on the event thread, which is where every handler above
        // later runs.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new XRomMain().setVisible(true);
            }
        });
    }

	// DEKLARIERTE VARIABLEN
    private ButtonGroup buttonGroup1;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton4;
    /**
     * One chooser is shared by the six merge slots, the merge target and the "Create Syx" target,
     * so each use first sets its own suggested file.
     */
    private JFileChooser jFileChooserSyx;
    private JFileChooser jFileChooserWav;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JRadioButton jRadioButton5;
    private JRadioButton jRadioButton6;
    private JRadioButton jRadioButton7;
    /**
     * These fields show only the file name. The path that Merge actually reads is in the matching
     * OpenPathname field.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
    private JTextField jTextField6;
}
