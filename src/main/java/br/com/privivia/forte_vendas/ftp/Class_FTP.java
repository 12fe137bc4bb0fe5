package br.com.privivia.forte_vendas.ftp;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Realiza as operações FTP: Conectar, Download, Upload, Mudar Diretório,
 * Listar Arquivos do Diretório e Desconectar
 * 
 * 
 */
public class Class_FTP {

	FTPClient mFtp;
	private String TAG = "classeFTP";

	/**
	 * Lista Todos os arquivos e Pastas do diretório
	 * 
	 * @param Diretorio
	 *            Diretório a ser listado
	 * @return Retorna Array de FTPFile caso consiga listar os arquivos
	 *         existentes no diretório, ou null em caso de erro
	 */
	public FTPFile[] Dir(String Diretorio) {
		try {
			FTPFile[] files = mFtp.listFiles(Diretorio);
			return files;

		} catch (Exception ex) {
			Log.e(TAG,
					"Erro: não foi possível  listar os   arquivos e pastas do diretório "
							+ Diretorio + ". " + ex.getMessage());

		}
		return null;
	}

	/**
	 * Muda o Diretório de Trabalho
	 * 
	 * @param Diretorio
	 *            Diretório destino
	 * @return Sempre retorna falso
	 */

	public boolean MudarDiretorio(String Diretorio) {
		try {
			mFtp.changeWorkingDirectory(Diretorio);

		} catch (Exception ex) {
			Log.e(TAG, "Erro: não foi possível mudar o diretório para "
					+ Diretorio);
		}
		return false;
	}

	/**
	 * Desconectar do FTP
	 * 
	 * @return Verdadeiro ou falso
	 */
	public boolean Desconectar() {
		try {
			mFtp.disconnect();
			mFtp = null;
			return true;
		} catch (Exception ex) {
			Log.e(TAG, "Erro: ao desconectar. " + ex.getMessage());
			return false;
		}
	}

	/**
	 * 
	 * Conecta ao FTP com as seguintes informações:
	 * 
	 * @param Host
	 *            Endereço do FTP
	 * @param Usuario
	 *            Usuário de acesso ao FTP
	 * @param Senha
	 *            Senha do usuário
	 * @param Porta
	 *            Porta de conexão
	 * @return Retorna verdadeiro se tiver conectado com sucesso.
	 */

	public boolean Conectar(String Host, String Usuario, String Senha, int Porta) {
		try {
			mFtp = new FTPClient();
			// coneta
			mFtp.connect(Host, Porta);

			// Caso conexão for bem sucedida
			if (FTPReply.isPositiveCompletion(mFtp.getReplyCode())) {
				// efetua login
				boolean status = mFtp.login(Usuario, Senha);
				mFtp.setFileType(FTP.BINARY_FILE_TYPE);
				mFtp.enterLocalActiveMode();

				return status;
			}
		} catch (Exception ex) {
			Log.e(TAG, "Erro: não foi possível conectar" + Host);
		}
		return false;
	}

	/**
	 * Faz o download de um arquivo do FTP
	 * 
	 * @param DiretorioOrigem
	 *            Diretório onde está o arquivo no FTP
	 * @param ArqOrigem
	 *            Nome do arquivo no FTP
	 * @param ArqDestino
	 *            Nome do arquivo que será salvo no dispositivo
	 * @param DiretorioDestino
	 *            Diretório onde o arquivo será salvo no dispositivo Android
	 * @return Verdadeiro se o download foi bem sucedido
	 */
	
	public boolean Download(String DiretorioOrigem, String ArqOrigem, String ArqDestino, String DiretorioDestino) {
		boolean status = false;
		try {
			MudarDiretorio(DiretorioOrigem);
			File file = new File(DiretorioDestino, ArqDestino);
			File dir = new File(DiretorioDestino);
			if (!dir.exists())
				dir.mkdirs();
			FileOutputStream desFileStream = new FileOutputStream(file);

			mFtp.setFileType(FTP.BINARY_FILE_TYPE);
			mFtp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
			mFtp.enterLocalPassiveMode();
			status = mFtp.retrieveFile(ArqOrigem, desFileStream);
			desFileStream.close();

			Desconectar();
		} catch (Exception ex) {
			Log.e(TAG, "Erro: Falha ao efetuar download. " + ex.getMessage());

		}

		return status;
	}

	/**
	 * Faz Upload de um Arquivo para o FTP
	 * 
	 * @param diretorio
	 *            Diretório onde está o arquivo no dispositivo Android
	 * @param nomeArquivo
	 *            Nome do arquivo que está no dispositivo Android
	 * @param diretorioNoServidor
	 *            Diretório onde o arquivo será enviado no FTP
	 * @param arquivoNoServidor
	 *            Nome do arquivo que será salvo no FTP
	 * @return Verdadeiro se o envio foi bem sucedido
	 */
	public boolean Upload(String diretorio, String nomeArquivo, String diretorioNoServidor, String arquivoNoServidor) {
		boolean status = false;
		try {

			File file = new File(diretorio, nomeArquivo);
			FileInputStream arqEnviar = new FileInputStream(file);
			mFtp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
			mFtp.setFileType(FTP.BINARY_FILE_TYPE);
			status = mFtp.storeFile(diretorioNoServidor + "/" + arquivoNoServidor, arqEnviar);
			arqEnviar.close();

			Desconectar();
		} catch (Exception ex) {
			Log.e(TAG, "Erro: Falha ao efetuar Upload. " + ex.getMessage());

		}

		return status;
	}
	
	public boolean Upload(File[] files, String diretorioNoServidor, String arquivoNoServidor) {
		boolean status = false;
		try {	
			mFtp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
			mFtp.setFileType(FTP.BINARY_FILE_TYPE);
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				FileInputStream arqEnviar = new FileInputStream(file);				
				status = mFtp.storeFile(diretorioNoServidor + "/" + arquivoNoServidor, arqEnviar);	
				arqEnviar.close();
			}
			Desconectar();
			return status;
		} catch (Exception ex) {
			Log.e(TAG, "Erro: Falha ao efetuar Upload. " + ex.getMessage());
		}
		return status;
	}
}
