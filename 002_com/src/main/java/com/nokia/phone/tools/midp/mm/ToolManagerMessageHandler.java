package com.nokia.phone.tools.midp.mm;

/** Shows the tool messages of the queue in the tool manager's message area. */
class ToolManagerMessageHandler extends AbstractMessageHandler {
    private ToolManager manager;

    ToolManagerMessageHandler(ToolManager manager) {
        super(ToolMessage.TYPE);
        this.manager = manager;
    }

    public void handleMessage(Message message) {
        ToolMessage toolMessage = (ToolMessage) message;
        manager.message(toolMessage.getGroup(), toolMessage.getText(), toolMessage.getStyle());
    }
}
