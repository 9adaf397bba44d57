/*
 * Shows two lists of users and groups, the names list and the members list, and passes every
 * button press, double click and Enter key to the AddUsersController given at construction. The
 * controller does the real work and refills the lists through setMembers and setCandidates. Each
 * handler shows a wait cursor around its controller call and restores it in a finally block. Most
 * handlers also report exceptions through MessageDialogs. After every list refill or selection
 * change, the dialog works out which buttons are enabled. It uses the current selections and
 * whether the show-users action has already run. UserCellRenderer draws the entries.
 */
package com.nokia.wap.gw.admin.gui.security;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.user.UserGroupItem;
import com.nokia.wap.gw.admin.gui.user.UserInfo;

/**
 * The Add Members Dialogue.
 *
 */
public class AddUsersDialog extends AddUsersDialog2 {
	/**
	 * Set once the show-users action succeeds. Nothing resets it, so from then on that button
	 * stays disabled for the life of the dialog.
	 */
	private boolean listCleared = false;
        private AddUsersController				controller = null;

        /**
         * Shared by every instance. The static block fills it from the ResourceManager, and each
         * localize call replaces it with the resources passed in.
         */
        private static LocalizedResources        resources;
        static {
            resources = ResourceManager.getInstance().getLocalizer();
        }

	/**
	 * Create the Add Users dialog.
	 */
	AddUsersDialog ( AddUsersController ctrl,  LocalizedResources resources, Frame parent ) {
	    super( parent );
            
	    // Runs before the controller is stored; localize touches only the window title and the
	    // component texts.
	    localize(resources);
	    this.controller = ctrl;
            // Each list gets its own renderer and its own click adapter. The adapter checks the
            // event source to decide whether a double click means add or remove.
            namesList.setCellRenderer( new UserCellRenderer(this) );
	    membersList.setCellRenderer( new UserCellRenderer(this) );
	    namesList.addMouseListener( new MemberClickAdapter( this ) );
	    membersList.addMouseListener( new MemberClickAdapter( this ) );

            WindowUtils.addEscapeKey( this );
            WindowUtils.centerOn(this, null);
            // With OK as the default button, Enter anywhere in the dialog presses OK, except in
            // the two lists, whose key-press handlers consume Enter.
            getRootPane().setDefaultButton(okButton);
	}

        public void localize(LocalizedResources resources) {
            this.resources = resources;
            
            
            setTitle(resources.getString("security.addUsers.title"));
            resources.localize(addButton, "security.addUsers.button.add");
            resources.localize(showUsersButton, "security.addUsers.button.show");
            resources.localize(membersButton, "security.addUsers.button.members");
            resources.localize(viewButton, "security.addUsers.button.view");
            resources.localize(removeButton, "security.addUsers.button.remove");
            resources.localize(namesLabel,"security.addUsers.label.names");
            resources.localize(addNamesLabel, "security.addUsers.label.add");
            
            resources.localize(okButton, "common.button.ok");
            resources.localize(cancelButton, "common.button.cancel");
            resources.localize(helpButton, "common.button.help");
        }
        
        public void showDialog() {
            setVisible(true);
            // The focus request is queued as a later event so that it runs after the window has
            // been shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    okButton.requestFocus();
                }
            });
        }

        public void hideDialog() {
            setVisible(false);
        }

	/**
	 * Check which buttons should be enabled and set their state accordingly.
	 */
	public void updateButtonStates() {
	    // memberSelected follows the names list and userSelected follows the members list; -1
	    // means nothing is selected.
	    boolean memberSelected = namesList.getSelectedIndex() != -1;
	    boolean userSelected = membersList.getSelectedIndex() != -1;

	    boolean groupSelected = false;
	    if ( memberSelected && namesList.getSelectedValue() instanceof UserGroupItem ) {
		groupSelected = true;
	    }

	    // Add needs any selection in the names list, and Members needs that selection to be a
	    // group. View and Remove need any selection in the members list. Show Users stays enabled
	    // until the list-clearing action has run.
	    addButton.setEnabled( memberSelected );
	    membersButton.setEnabled( memberSelected && groupSelected );
	    viewButton.setEnabled( userSelected );
	    removeButton.setEnabled( userSelected );
	    showUsersButton.setEnabled( !listCleared );
	}

	/**
	 * Set the content of the members list.
	 */
	void setCandidates(UserInfo[] users, UserGroupItem[] groups) {
		// A fresh model replaces the old one, which also drops the previous selection. Groups are
		// added before users, so groups always come first. A null array simply adds nothing.
		DefaultListModel listModel = new DefaultListModel();
		membersList.setModel(listModel);
                
                if (groups != null) {
                    for(int i = 0; i < groups.length; i++)
                        listModel.addElement(groups[i]);
                }
                
                if (users != null) {
                    for(int i = 0; i < users.length; i++)
                        listModel.addElement(users[i]);
                }
		// The new model starts with no selection, so the button states must be recomputed.
		updateButtonStates();
	}

	/**
	 * Set the content of the names list.
	 */
	void setMembers(UserInfo[] users, UserGroupItem[] groups) {
		DefaultListModel listModel = new DefaultListModel();
		// Same steps as setCandidates, but for the names list: a new model, groups first, then
		// users, with null arrays skipped.
		namesList.setModel(listModel);
                if (groups != null)
                    for(int i = 0; i < groups.length; i++)
			listModel.addElement(groups[i]);
                  
                if (users != null)
                    for(int i=0; i<users.length;i++)
			listModel.addElement(users[i]);
                 
		updateButtonStates();
	}

	void onHelpClicked( ActionEvent event) {
           // The cursor is restored in finally. No catch is present, so a controller exception
           // passes on to whoever called this handler.
           setCursor(new Cursor(Cursor.WAIT_CURSOR));

           try {
                controller.cancel();;
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	}

	void onCancelClicked(ActionEvent event) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            try {
                controller.viewUsers();
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	}

	 void onOkClicked( ActionEvent event ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                // When canAdd returns false, nothing else happens and no message is shown.
                if(controller.canAdd() ) {
                    controller.viewUsers();
                }
             } catch(Exception ex ) {
                MessageDialogs.showException(this, ex, "security.error.addUser");
             } finally {
                setCursor(Cursor.getDefaultCursor());
             }
	}
         
	
	/**
	 * The selection has changed in the Names List.
	 */
	 void onNamesSelectionChanged( ListSelectionEvent event ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            try {
                // The controller receives null, not the selected item.
                controller.selectGroup(null);
            } catch (Exception ex) {
                MessageDialogs.showException(this, ex, "security.error.addUser");
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	    // Runs outside the try, so the buttons are updated even if the controller call failed.
	    updateButtonStates();
	}

	/**
	 * The selection has changed in the Members List.
	 */
	void onMembersSelectionChanged( ListSelectionEvent event  ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                controller.selectGroup(null);
            } catch (Exception ex) {
                MessageDialogs.showException(this, ex, "security.error.addUser");
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	    updateButtonStates();
	}

	/**
	 * Add a user to the group.
	 */
	void onAddClicked( ActionEvent event ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            try {
                // The selected value may be a user or a group entry; with nothing selected, the
                // handler does nothing.
                Object name = namesList.getSelectedValue();
                if(name != null)
                     controller.removeMember(name);
                 
                
            } catch(Exception ex) {
               MessageDialogs.showException(this, ex, "security.error.addUser");
            } finally {
                 setCursor(Cursor.getDefaultCursor());
              }
	}

	/**
	 * View selected user.
	 */
	 void onViewClicked( ActionEvent event ) {
             setCursor(new Cursor(Cursor.WAIT_CURSOR));

             try {
                 Object obj = membersList.getSelectedValue();
                 if(obj != null) {
                    // Users are passed to the controller by id and groups by name; an entry of any
                    // other type is ignored. No exception is caught here.
                    if( obj instanceof UserInfo) {
                        UserInfo user = (UserInfo)obj;
                        controller.selectUser(user.getUserId());
                    } else if( obj instanceof UserGroupItem ) {
                        UserGroupItem group = (UserGroupItem)obj;
                        controller.showGroup(group.getName());
                    }
                }
            
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	}

	/**
	 * Show all the users.
	 */
	 void onShowUsersClicked(ActionEvent event ) {
             setCursor(new Cursor(Cursor.WAIT_CURSOR));

             try {
                 // If clearAll throws, the next two lines are skipped, so the button stays enabled
                 // and listCleared stays false.
                 controller.clearAll();
	         showUsersButton.setEnabled(false);
	         listCleared = true;
             } finally {
                setCursor(Cursor.getDefaultCursor());
             }
	}

	/**
	 * Refresh the members of the selected group.
	 */
	void onMembersClicked( ActionEvent event ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            try {
                // getSelectedName returns a name only for a group entry, so only groups reach
                // refreshUser. This matches the Members button being enabled only when a group is
                // selected.
                String name = getSelectedName( namesList );
                if(name != null)
                    controller.refreshUser(name);
                    
            } catch (Exception ex) {
                MessageDialogs.showException(this, ex, "security.error.user.refresh");
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
	    
	}
    
        /**
         * Remove a selected user or group from the members list.
         */
        void onRemoveClicked( ActionEvent event ) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            try {
                int selectedIndex = membersList.getSelectedIndex();
                if(selectedIndex != -1)  {
                    // A selected entry is either a group, which has a name, or a user, which has
                    // an id above 0, so at most one of the two remove calls runs. A user whose id
                    // is 0 or below is not removed.
                    String name = getSelectedName( membersList );
                    if(name != null)
                         controller.removeGroup(name);
                    int userId = getSelectedId( membersList );
                    if(userId > 0)
                         controller.removeUser( userId );

                    // The size is read after the controller call, so it reflects the list as the
                    // controller left it. Reselecting the same index moves the selection to the
                    // next entry. For example, removing index 2 of three entries leaves a size of
                    // 2, so index 1 is selected instead.
                    if(selectedIndex < membersList.getModel().getSize())
                        membersList.setSelectedIndex(selectedIndex);
                    else
                        membersList.setSelectedIndex(selectedIndex-1);
                }
            
            } catch (Exception ex) {
                MessageDialogs.showException(this, ex, "common.error.remove");
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
        }

        void onNamesKeyReleased(KeyEvent evt) {
            // Enter in the names list works like Add, and Enter in the members list (next method)
            // works like Remove. Both act on key release.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                onAddClicked(new ActionEvent(addButton,ActionEvent.ACTION_PERFORMED,"ActionCommand"));
        }

        void onMembersKeyReleased(KeyEvent evt) {
           if (evt.getKeyCode() == KeyEvent.VK_ENTER)
               onRemoveClicked(new ActionEvent(removeButton,ActionEvent.ACTION_PERFORMED,"ActionCommand"));
        }
        
        void onNamesKeyPressed(KeyEvent evt) {
            // Consuming the Enter press stops it from reaching the dialog's default OK button, so
            // Enter in a list acts only through the release handlers.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                evt.consume();
        }
        void onMembersKeyPressed(KeyEvent evt) {
           if (evt.getKeyCode() == KeyEvent.VK_ENTER)
               evt.consume();
        }
       
        
        /**
         * Returns the name only when the selection is a group entry; instanceof is already false
         * for null, so no selection also gives null.
         */
        private String getSelectedName( JList list) throws Exception{
            Object obj = list.getSelectedValue();
            if(obj != null && obj instanceof UserGroupItem)
                return ((UserGroupItem)obj).getName();
            
            return null;
        }
        /**
         * Returns -1 when the selection is not a user entry. Callers treat any value of 0 or below
         * as "no user".
         */
        private int getSelectedId( JList list ) throws Exception{
            Object obj = list.getSelectedValue();
            if(obj != null && obj instanceof UserInfo)
                return ((UserInfo)obj).getUserId();
            
            return -1;
        }
        
        /**
         * Builds the display text for a user, trying several fields in order. A last name L and a
         * first name F give "L, F", and L alone gives "L". With no last name, the username is
         * used. With neither, the text is "Id: " followed by the number, for example "Id: 42".
         */
        public static String describe(UserInfo info) {
            String text = "";
            String lastname = info.getLastName();
            
            if(lastname!= null && lastname.length() > 0) {
                String firstname = info.getFirstName();
                String firstpart = "";
                if(firstname != null && firstname.length() > 0) {
                    firstpart = ", "+firstname;
                }
                text = lastname+firstpart;
            } else {
                String username = info.getUsername();
                if( username != null && username.length() > 0)
                    text = username;
                else
                    text = "Id: "+Integer.toString(info.getUserId());
            }

            return text;
        }

        /**
         * A double click on the names list runs the Add handler, and one on the members list runs
         * the Remove handler; single clicks do nothing here.
         */
        private static class MemberClickAdapter extends MouseAdapter {
            private final AddUsersDialog dialog;

            private MemberClickAdapter(AddUsersDialog dialog) {
                this.dialog = dialog;
            }

            public void mouseClicked(MouseEvent event) {

	        if ( event.getClickCount() == 2 ) {
		    if ( event.getSource() == dialog.namesList )
		        dialog.onAddClicked( new ActionEvent( dialog.addButton, ActionEvent.ACTION_PERFORMED, "ActionCommand" ) );
		    else if ( event.getSource() == dialog.membersList )
		        dialog.onRemoveClicked( new ActionEvent( dialog.removeButton, ActionEvent.ACTION_PERFORMED, "ActionCommand" ) );

	        }

	    }

	}

        /**
         * Receives every user action from the dialog. The dialog keeps no user data of its own
         * beyond the two list models.
         */
        interface AddUsersController extends DialogListener {
            void selectGroup(String name);
            void removeMember(Object member);
            void removeGroup(String name);
            void removeUser(int userId);
            void clearAll();
            void refreshUser(String name);
            void showGroup(String name);
            void selectUser( int userId );
            boolean canAdd();
            void viewUsers();
            void cancel();
            int getUserCount();
        }


        /**
         * One JLabel is reused to paint every cell, so each call sets the text, font, icon and
         * colors again for the value being drawn.
         */
        public static class UserCellRenderer extends JLabel implements ListCellRenderer {
            private Icon  userIcon;
            private Icon  groupIcon;
            private Icon  everyoneIcon;
            private Font  plainFont;
            private Font  boldFont;
            private final JDialog owner;
           
            private LocalizedResources resources;
    
            public UserCellRenderer( JDialog owner ) {
                this.owner = owner;
                resources = ResourceManager.getInstance().getLocalizer();
                // The three icons are looked up once per renderer through the localizer.
                userIcon = resources.getIcon("nk2130.gif");
                groupIcon = resources.getIcon("nk2131.gif");
                everyoneIcon = resources.getIcon("nk2132.gif");
                boldFont = new Font("Dialog", Font.BOLD, 12);
                plainFont = new Font("Dialog", Font.PLAIN, 12);
            }

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if( value instanceof UserInfo ) {
                    setFont(plainFont);
                    setIcon(userIcon);
                    setText( describe((UserInfo)value));
                } else if( value instanceof UserGroupItem ) {
                    String text = ((UserGroupItem)value).getName();
                    setText(text);
                    setFont(boldFont);
                    // A group named exactly "Everyone" gets its own icon; the comparison is
                    // case-sensitive.
                    if(text.equals("Everyone"))
                        setIcon(everyoneIcon);
                    else
                        setIcon(groupIcon);

                    } else
                        setText("Error");
                // Selected cells become opaque and take the list's selection colors. Other cells
                // are transparent, so the list background shows through, and they get black text.
                if(isSelected ) {
                    setOpaque(true);
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setOpaque(false);
                    setForeground(Color.black); 
                }

                return this;
            }


        }

}
