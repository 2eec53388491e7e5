package br.com.fenbelia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A daily log file named prefix + day of month + ".log". Day numbers repeat every month, so a file
 * from an earlier month is reused, appended to, or overwritten once it passes 2 MB.
 */
public class SimpleLog {

    public boolean realizandoLog = false;
    private String diretorioArquivoLog;
    private String arquivoDeLog;
    private FileWriter traceDescriptor;
    private PrintWriter writer;
    private int hoje;

    /**
    * SimpleLog: construtor DEFAULT
    * @param arquivoDeLog prefixo do nome do arquivo de log
    * @param diretorio diretorio do log
    */
    public SimpleLog(String arquivoDeLog, String diretorio) {
        // The directory must be set before openTrace(), which builds the file path from it. A null
        // directory leaves the field null.
        setDiretorioLog(diretorio); 
        traceDescriptor = null;
        writer = null;
        hoje = Calendar.getInstance().get(Calendar.DATE);
        this.arquivoDeLog = arquivoDeLog;
        openTrace();
    }

    /**
    * close: FECHA o traceDescriptor
    */
    public void close() {
        realizandoLog = false;
        if (traceDescriptor == null)
            return;
        try {
            traceDescriptor.close();
        } catch (IOException ex) {
        }
    }
    
    /**
    * getNomeArquivoLog: GET nomeArquivoLog
    * 
    * @return nomeArquivoLog
    */
    public String getNomeArquivoLog() {
        return arquivoDeLog;
    }    
    
    /**
    * getDiretorioLog: GET diretorioArquivoLog
    * 
    * @return diretorioArquivoLog
    */
    public String getDiretorioLog() {
        return diretorioArquivoLog;
    }    
    
    /**
    * isLogAtivo()
    * LOG.ativo/desativo
    */
    public synchronized boolean isLogAtivo() {
        return realizandoLog;
    }    
    
    /**
    * openTrace(): ABRE o arquivo de log do dia
    * 
    * @return boolean 
    */
    private boolean openTrace() {
        // LOG ja aberto
        if (realizandoLog)
            return false; 

        File file = new File(diretorioArquivoLog);
        if(!file.exists() && !file.mkdirs()) {
            return false;
        }
        
        int dia = Calendar.getInstance().get(Calendar.DATE);
        // For example, directory "/app/log/", prefix "GFP" and day 7 give "/app/log/GFP7.log". The
        // directory already ends with a separator, so none is added here.
        File arquivoLog = new File(diretorioArquivoLog + arquivoDeLog + dia + ".log");
        
        // Acima de 2 MB o arquivo e sobrescrito
        boolean append = (arquivoLog.length() > 2097152L ? false : true);
        
        try {
            traceDescriptor = new FileWriter(arquivoLog, append);
        } catch (IOException ex) {
            return false;
        }
        
        // Autoflush is on, so println calls are written through without an explicit flush.
        writer = new PrintWriter(traceDescriptor, true);
        realizandoLog = true;
        
        return true;
    }

    /**
    * setDiretorioLog: SET diretorioArquivoLog
    * 
    * @param diretorioArquivoLog
    */
    private synchronized void setDiretorioLog(String diretorioArquivoLog) {
        
        if(diretorioArquivoLog == null)
            return;
        
        // The separator is appended so openTrace can concatenate the file name directly.
        if(!diretorioArquivoLog.endsWith(File.separator)) {
            diretorioArquivoLog = diretorioArquivoLog + File.separator;
        }
        
        File file = new File(diretorioArquivoLog);
        // If the directory cannot be created, this falls back to "." plus the separator, so the
        // file goes to the working directory (for example "./GFP7.log").
        if(!file.exists() && !file.mkdirs()) {
            // Se o diretório do log não existir, o programa manda para a raiz tudo!
            diretorioArquivoLog = "." + File.separator;
        }
        
        this.diretorioArquivoLog = diretorioArquivoLog;
    }    
    
    /**
    * log: GRAVA mensagemLog
    * 
    * @param mensagemLog
    * @return boolean 
    */
    public synchronized boolean log(String mensagemLog) {
        return log(mensagemLog, null);
    }
    
    public synchronized boolean log(String mensagemLog, String threadName) {
        SimpleDateFormat formatador;
        Calendar cal;
        String linha;
        
        // LOG não ativo
        if (!realizandoLog)
            return false;
        
        // Caso a mensagem ou o traceDescriptor seja nulo, nem chama
        // o writer
        if( mensagemLog == null || traceDescriptor == null) {
            return false;
        }

        if(threadName == null) 
            threadName = Thread.currentThread().getName();
        
        formatador = new SimpleDateFormat("dd-MM-yyyy-HH:mm:ss:SSS");
        
        try {      
            cal = Calendar.getInstance();
            linha = formatador.format(cal.getTime()) + (" ") + threadName + (":") + mensagemLog;
            
            int dia = Calendar.getInstance().get(Calendar.DATE);            
            
            // When the day changes, a closing banner goes into the old file, then the next day's
            // file is opened and a header is written.
            if(dia != hoje) {
                writer.println("**********************************************");
                writer.println("LOG - Encerrando log do dia " + hoje);
                writer.println("**********************************************");
                writer.flush();
                
                
                close();
                hoje = Calendar.getInstance().get(Calendar.DATE);
                // If this reopen fails, the log stays inactive and the method returns false.
                if (!openTrace())
                    return false;
                
                writer.println("**********************************************");
                writer.println("LOG - Abrindo log do dia " + hoje);
                writer.println("**********************************************");            
                writer.flush();
            }
            
            writer.println(linha);
            writer.flush();
            
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
    * log: GRAVA exception
    * 
    * @param exception
    * @return boolean 
    */
    public boolean log(Throwable exception) {
        return log(exception, null);
    }    
    
    /**
     * Unlike the String overload, this one does not check for a day change, so a stack trace may
     * land in the previous day's file.
     */
    public synchronized boolean log(Throwable exception, String threadName) {
        SimpleDateFormat formatador = new SimpleDateFormat("dd-MM-yyyy-HH:mm:ss:SSS");
        Calendar cal;
        String linha;
        
        // LOG não ativo
        if (!realizandoLog) {
            return false;
        }
        
        if(threadName == null) 
            threadName = Thread.currentThread().getName();        
        
        try {
            cal = Calendar.getInstance();
            linha = formatador.format(cal.getTime()) + (" ") + threadName + (":");
            writer.print(linha);
            exception.printStackTrace(writer);
            writer.flush();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
}
